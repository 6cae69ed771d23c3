/*
 * Renders one padded playlist cell of a lazy grid. It looks up the item at the given index and
 * wires the cell's click to a callback that receives that playlist's id.
 */
package com.pelsavan.playtube.ui.screens.channel

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelsavan.playtube.domain.model.PlaylistItem
import com.pelsavan.playtube.ui.screens.library.ModernPlaylistItem

internal class PlaylistGridItemContent(
    private val items: List<PlaylistItem>,
    private val onPlaylistClick: (String) -> Unit,
) {
    @Composable
    fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // The index must lie within items, or this lookup throws.
        val playlist = items[index]
        Box(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Keyed on both the callback and the playlist, so the handler is rebuilt only when
            // either one changes. Otherwise the same instance is kept across recompositions.
            val onClick = remember(onPlaylistClick, playlist) {
                PlaylistClickAction(onPlaylistClick, playlist)
            }
            ModernPlaylistItem(
                playlist = playlist,
                onClick = onClick,
            )
        }
    }
}
