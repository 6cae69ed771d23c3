/*
 * Keeps fixed composable lambdas, created once, that callers pass into composable slots: an empty
 * mini-player slot, button labels, an offline icon and dialog texts, and playlist dialog texts.
 * Each is a single object-level value, so the same lambda instance is reused on every
 * recomposition.
 */
package com.pelsavan.playtube

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

/**
 * ComposableSingletons for MainActivity
 * Holds the constant composable lambdas (icon, labels and button contents) used in MainActivity.
 */
internal object ComposableSingletonsMainActivityKt {

    /**
     * Draws nothing and ignores the modifier, so a slot given this lambda stays empty.
     */
    val emptyMiniPlayerSlot: @Composable (modifier: Modifier) -> Unit = {}

    val goToDownloadsLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.go_to_downloads))
    }

    val closeLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.close))
    }

    /**
     * contentDescription is null, so accessibility services get no label for this icon.
     */
    val offlineIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.WifiOff, contentDescription = null)
    }

    val noInternetTitle: @Composable () -> Unit = {
        Text(text = stringResource(R.string.no_internet))
    }

    val offlineDialogText: @Composable () -> Unit = {
        Text(text = stringResource(R.string.offline_dialog_text))
    }

    /**
     * Uses literal strings instead of stringResource, so these texts look the same in every
     * locale.
     */
    val createLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Create")
    }

    val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Cancel")
    }

    val createPlaylistTitle: @Composable () -> Unit = {
        Text(text = "Create New Playlist")
    }

    val playlistNameLabel: @Composable () -> Unit = {
        Text(text = "Playlist name")
    }
}
