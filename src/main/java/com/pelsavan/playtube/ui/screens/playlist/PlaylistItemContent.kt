/*
 * Renders one row of a playlist's lazy list. It looks up the video at the given index and derives
 * its downloaded, favorite and saved flags by checking its id against the three id sets. Each
 * per-video callback is wrapped in a remembered lambda bound to that video. The add and remove
 * actions depend on whether the playlist is local, and everything is then handed to VideoRow.
 */
package com.pelsavan.playtube.ui.screens.playlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelsavan.playtube.domain.model.PlaylistDetails
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.ui.screens.library.VideoRow

/**
 * Content of one video row in the playlist's lazy list.
 */
internal class PlaylistItemContent(
    private val items: List<VideoItem>,
    private val details: PlaylistDetails,
    private val downloadedIds: Set<String>,
    private val favoriteIds: Set<String>,
    private val savedVideoIds: Set<String>,
    private val onToggleVideoFavorite: (VideoItem) -> Unit,
    private val onDownloadVideo: (VideoItem) -> Unit,
    private val onAddToPlaylistClick: (VideoItem) -> Unit,
    private val onRemoveFromPlaylistClick: (VideoItem) -> Unit,
    private val onVideoClick: (VideoItem) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if the index is outside items, so the lazy list's item count must come from this
        // same list.
        val video = items[index]
        // The playlist counts as local when its id has the "local:" prefix. For example,
        // "local:abc" gives true, so only removal is offered.
        val isLocalPlaylist = details.id.startsWith("local:")

        // Keyed on both the callback and the video, so VideoRow gets the same lambda instance
        // across recompositions until either one changes.
        val onToggleFav = remember(onToggleVideoFavorite, video) {
            { onToggleVideoFavorite(video) }
        }
        val onDownload = remember(onDownloadVideo, video) {
            { onDownloadVideo(video) }
        }
        // Local playlists offer removal; other playlists offer adding to a playlist instead.
        val onAddToPlaylist = if (isLocalPlaylist) null else remember(onAddToPlaylistClick, video) {
            { onAddToPlaylistClick(video) }
        }
        // Exactly one of onAddToPlaylist and onRemoveFromPlaylist is non-null, chosen by
        // isLocalPlaylist.
        val onRemoveFromPlaylist = if (isLocalPlaylist) {
            remember(onRemoveFromPlaylistClick, video) {
                { onRemoveFromPlaylistClick(video) }
            }
        } else null
        // Same remember pattern applies to the tap handler, binding the click to this row's video.
        val onClick = remember(onVideoClick, video) { { onVideoClick(video) } }

        Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp), contentAlignment = Alignment.TopStart) {
            // Each flag is true only when the video's id is in the matching set. An empty set
            // marks no videos.
            VideoRow(
                videoId = video.id,
                title = video.title,
                uploaderName = video.uploaderName,
                thumbnailUrl = video.thumbnailUrl,
                duration = video.duration,
                viewCount = video.viewCount,
                uploadDate = video.uploadDate,
                watchProgress = video.watchProgress,
                isDownloaded = video.id in downloadedIds,
                isFavorite = video.id in favoriteIds,
                isSaved = video.id in savedVideoIds,
                onToggleFavorite = onToggleFav,
                onDownload = onDownload,
                onAddToPlaylist = onAddToPlaylist,
                onRemoveFromPlaylist = onRemoveFromPlaylist,
                onClick = onClick
            )
        }
    }
}
