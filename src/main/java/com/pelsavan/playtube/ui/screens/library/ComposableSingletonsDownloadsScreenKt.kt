package com.pelsavan.playtube.ui.screens.library

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CleaningServices
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.pelsavan.playtube.R

// Shared, state-free composable lambdas used by the downloads screen.
public object `ComposableSingletons$DownloadsScreenKt` {
  /**
   * stringResource is read during composition, so the label follows locale and configuration
   * changes.
   */
  internal val `lambda$_236377660`: @Composable () -> Unit = {
    Text(stringResource(R.string.search_offline))
  }

  /**
   * The RowScope receiver lets this fill a button's content slot, since button content is laid out
   * in a Row.
   */
  internal val `lambda$_312835213`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
  }

  internal val `lambda$_348125852`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.clean_now))
  }

  internal val `lambda$_468920456`: @Composable () -> Unit = {
    Text(stringResource(R.string.smart_cleanup_title))
  }

  internal val `lambda$_610939999`: @Composable () -> Unit = {
    Text(stringResource(R.string.delete_download_title))
  }

  internal val `lambda$_665792513`: @Composable () -> Unit = {
    Icon(Icons.Default.CleaningServices, "Clean Watched")
  }

  internal val `lambda$_936876836`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
  }

  internal val `lambda$_989077382`: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
  }

  internal val `lambda$_1477663183`: @Composable () -> Unit = {
    Icon(Icons.Default.Clear, "Clear")
  }

  internal val `lambda$_1737590535`: @Composable () -> Unit = {
    Text(stringResource(R.string.smart_cleanup_desc))
  }

  /**
   * The theme's error color marks this action as destructive, setting it apart from the cancel
   * label.
   */
  internal val `lambda$_2094409126`: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.delete), color = MaterialTheme.colorScheme.error)
  }

  internal val `lambda$_32173854`: @Composable () -> Unit = {
    Text(stringResource(R.string.delete_download_desc))
  }

  internal val `lambda$_121757112`: @Composable () -> Unit = {
    Icon(Icons.Default.Search, "Search")
  }

  /**
   * A null content description makes screen readers skip this icon, so nearby text must carry its
   * meaning. The tint follows the theme's primary color.
   */
  internal val `lambda$799749623`: @Composable () -> Unit = {
    Icon(Icons.Default.CleaningServices, contentDescription = null,
        tint = MaterialTheme.colorScheme.primary)
  }
}
