/*
 * Draws one channel video as a grid cell chosen by index: invoke takes the item at that index from
 * the list it was built with, derives three status flags from the id sets, and passes them to
 * VideoItemRow along with the click callbacks, each paired with that item.
 */
package com.pelsavan.playtube.ui.screens.channel

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.ui.components.VideoItemRow

internal class ChannelItemContent(
    private val items: List<VideoItem>,
    private val downloadedIds: Set<String>,
    private val favoriteIds: Set<String>,
    private val savedVideoIds: Set<String>,
    private val onFavoriteClick: (VideoItem) -> Unit,
    private val onDownloadClick: (VideoItem) -> Unit,
    private val onAddToPlaylistClick: (VideoItem) -> Unit,
    private val onVideoClick: (VideoItem) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // An index outside items throws IndexOutOfBoundsException, so the grid's item count must
        // come from this same list.
        val v = items[index]
        Box(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
            contentAlignment = Alignment.TopStart
        ) {
            VideoItemRow(
                item = v,
                isDownloaded = v.id in downloadedIds,
                isFavorite = v.id in favoriteIds,
                isInPlaylist = v.id in savedVideoIds,
                onFavoriteClick = FavoriteClickAction(onFavoriteClick, v),
                onDownloadClick = DownloadClickAction(onDownloadClick, v),
                onAddToPlaylistClick = AddToPlaylistAction(onAddToPlaylistClick, v),
                onClick = VideoClickAction(onVideoClick, v)
            )
        }
    }
}
