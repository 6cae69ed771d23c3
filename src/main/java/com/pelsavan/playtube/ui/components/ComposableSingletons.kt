/*
 * Holds composable lambdas for the selection bottom sheets, each created once when this object
 * initializes, so every caller gets the same instance. Some take a LazyItemScope receiver for
 * lazy-list item content. The others fill plain content slots such as labels and icons.
 */
package com.pelsavan.playtube.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.VideoFile
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.pelsavan.playtube.R

// Shared composable lambdas used by the selection bottom sheets.
internal object ComposableSingletons {
    /**
     * Meant for a bottom sheet's drag-handle slot, where it draws the Material default handle.
     */
    val dragHandle: @Composable () -> Unit = {
        BottomSheetDefaults.DragHandle()
    }

    /**
     * Resolves the title from string resources during composition, so it follows the current
     * locale.
     */
    val downloadQualityTitle: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.download_quality),
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        )
    }

    /**
     * Pairs the localized video label with the video-file icon.
     */
    val videoSectionHeader: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(stringResource(R.string.video), Icons.Default.VideoFile)
    }

    val offLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.off))
    }

    /**
     * Uses a literal string, so this label stays the same in every locale.
     */
    val createPlaylistLabel: @Composable () -> Unit = {
        Text("Create New Playlist")
    }

    /**
     * A null contentDescription makes accessibility services skip the icon, so a nearby label has
     * to describe the action.
     */
    val addIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Add, contentDescription = null)
    }
}
