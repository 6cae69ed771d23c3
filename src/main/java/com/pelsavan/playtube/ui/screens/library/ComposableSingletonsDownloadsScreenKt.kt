/*
 * Supplies fixed composable lambdas for the downloads screen: the search placeholder and icons,
 * the back and clean-watched icons, and the titles, descriptions, icon and button labels of a
 * smart-cleanup dialog and a delete dialog. None captures state, so one instance held by the
 * object is passed wherever the screen needs that slot content. Text comes from string resources,
 * so it follows the device locale.
 */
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
  internal val searchPlaceholder: @Composable () -> Unit = {
    Text(stringResource(R.string.search_offline))
  }

  /**
   * Typed with a RowScope receiver so it fits a button's content slot; deleteCancelLabel shows the
   * same text but is a separate instance.
   */
  internal val cleanupCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
  }

  internal val cleanNowLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.clean_now))
  }

  internal val cleanupTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.smart_cleanup_title))
  }

  internal val deleteTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.delete_download_title))
  }

  /**
   * This content description, like those of the other described icons, is a literal string rather
   * than a resource.
   */
  internal val cleanWatchedIcon: @Composable () -> Unit = {
    Icon(Icons.Default.CleaningServices, "Clean Watched")
  }

  internal val deleteCancelLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
  }

  internal val backIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
  }

  internal val clearQueryIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Clear, "Clear")
  }

  internal val cleanupDescription: @Composable () -> Unit = {
    Text(stringResource(R.string.smart_cleanup_desc))
  }

  /**
   * Drawn in the theme's error color to mark the destructive action.
   */
  internal val deleteConfirmLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.delete), color = MaterialTheme.colorScheme.error)
  }

  internal val deleteDescription: @Composable () -> Unit = {
    Text(stringResource(R.string.delete_download_desc))
  }

  internal val searchIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Search, "Search")
  }

  /**
   * A null content description leaves this icon out for accessibility services, and its tint
   * follows the theme's primary color.
   */
  internal val cleanupIcon: @Composable () -> Unit = {
    Icon(Icons.Default.CleaningServices, contentDescription = null,
        tint = MaterialTheme.colorScheme.primary)
  }
}
