/*
 * Builds one lazy-list row the same way as the grid cell: the video at the given index, one
 * remembered handler per callback keyed on that video and callback, and status flags for
 * VideoItemRow. Only the downloaded and favorite flags are derived here, and no in-playlist flag
 * is passed.
 */
package com.pelsavan.playtube.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.pelsavan.playtube.domain.model.VideoItem

internal class VideoListItemContent(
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
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // This throws if index falls outside items, so the list's item count must equal
        // items.size.
        val item = items[index]
        // remember keys on both values. If the same video gets a new onFavoriteClick lambda, a new
        // handler is built, and if neither changes, the previous one is reused.
        val favoriteClick = remember(item, onFavoriteClick) { onFavoriteClick?.let { VideoListItemFavoriteClick(it, item) } }
        val notInterestedClick =
            remember(item, onNotInterestedClick) { onNotInterestedClick?.let { VideoListItemNotInterestedClick(it, item) } }
        val downloadClick =
            remember(item, onDownloadClick) { onDownloadClick?.let { VideoListItemDownloadClick(it, item) } }
        val addToPlaylistClick =
            remember(item, onAddToPlaylistClick) { onAddToPlaylistClick?.let { VideoListItemAddToPlaylistClick(it, item) } }
        val removeFromPlaylistClick =
            remember(item, onRemoveFromPlaylistClick) { onRemoveFromPlaylistClick?.let { VideoListItemRemoveFromPlaylistClick(it, item) } }
        // Channel navigation is only offered when the video has an uploader URL
        val channelClick = remember(item, onChannelClick) {
            // A missing uploaderUrl suppresses the channel handler even when onChannelClick is
            // set.
            if (onChannelClick != null && item.uploaderUrl != null) {
                VideoListItemChannelClick(onChannelClick, item)
            } else null
        }
        // onVideoClick is non-null, so every row always gets a click handler.
        val videoClick = remember(item, onVideoClick) { VideoListItemVideoClick(onVideoClick, item) }
        VideoItemRow(
            item = item,
            isDownloaded = item.id in downloadedIds,
            isFavorite = item.id in favoriteIds,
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
