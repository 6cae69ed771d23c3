/*
 * Builds one lazy-grid cell from its index. It takes the video at that index and builds one click
 * handler per action from the matching callback and that video. It passes these handlers and three
 * status flags to VideoItemRow. Each handler is remembered with the video and its callback as
 * keys, so recomposing the same cell reuses it until either key changes. A null callback leaves
 * its handler null.
 */
package com.pelsavan.playtube.ui.components

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.pelsavan.playtube.domain.model.VideoItem

internal class VideoGridItemContent(
    val items: List<VideoItem>,
    val onFavoriteClick: ((VideoItem) -> Unit)?,
    val onNotInterestedClick: ((VideoItem) -> Unit)?,
    val onDownloadClick: ((VideoItem) -> Unit)?,
    val onAddToPlaylistClick: ((VideoItem) -> Unit)?,
    val onRemoveFromPlaylistClick: ((VideoItem) -> Unit)?,
    val onChannelClick: ((String) -> Unit)?,
    val onVideoClick: (VideoItem) -> Unit,
    val downloadedIds: Set<String>,
    val favoriteIds: Set<String>,
    val savedVideoIds: Set<String>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie in 0 until items.size, so the grid's item count has to match this
        // list or the lookup throws.
        val item = items[index]
        val favoriteClick = remember(item, onFavoriteClick) { onFavoriteClick?.let { VideoGridItemFavoriteClick(it, item) } }
        val notInterestedClick =
            remember(item, onNotInterestedClick) { onNotInterestedClick?.let { VideoGridItemNotInterestedClick(it, item) } }
        val downloadClick =
            remember(item, onDownloadClick) { onDownloadClick?.let { VideoGridItemDownloadClick(it, item) } }
        val addToPlaylistClick =
            remember(item, onAddToPlaylistClick) { onAddToPlaylistClick?.let { VideoGridItemAddToPlaylistClick(it, item) } }
        val removeFromPlaylistClick =
            remember(item, onRemoveFromPlaylistClick) { onRemoveFromPlaylistClick?.let { VideoGridItemRemoveFromPlaylistClick(it, item) } }
        // Channel navigation is only offered when the video has an uploader URL
        val channelClick = remember(item, onChannelClick) {
            // Both parts are needed: with a callback but a null uploaderUrl, channelClick stays
            // null.
            if (onChannelClick != null && item.uploaderUrl != null) {
                VideoGridItemChannelClick(onChannelClick, item)
            } else null
        }
        val videoClick = remember(item, onVideoClick) { VideoGridItemVideoClick(onVideoClick, item) }
        // Each flag is a set lookup by id, so a video with id "a" and favoriteIds = {"a"} gets
        // isFavorite = true.
        VideoItemRow(
            item = item,
            isDownloaded = item.id in downloadedIds,
            isFavorite = item.id in favoriteIds,
            isInPlaylist = item.id in savedVideoIds,
            onFavoriteClick = favoriteClick,
            onNotInterestedClick = notInterestedClick,
            onDownloadClick = downloadClick,
            onAddToPlaylistClick = addToPlaylistClick,
            onRemoveFromPlaylistClick = removeFromPlaylistClick,
            onChannelClick = channelClick,
            onClick = videoClick,
        )
    }
}
