/*
 * Draws the download card for one index of the downloads list, marking it saved when its video id
 * is in savedVideoIds and passing wrappers that bind each callback to that download.
 */
package com.pelsavan.playtube.ui.screens.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.pelsavan.playtube.data.local.DownloadEntity
import com.pelsavan.playtube.domain.model.VideoItem

/**
 * Item content of the downloads list on the library dashboard: one download card per entry.
 */
class LibraryDashboardItemContent(
    private val items: List<DownloadEntity>,
    private val onVideoClick: (VideoItem) -> Unit,
    private val savedVideoIds: Set<String>,
    private val onAddToPlaylistClick: (VideoItem) -> Unit,
    private val onDeleteDownload: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items; an out-of-range index throws IndexOutOfBoundsException.
        val download = items[index]
        // Each wrapper is remembered against its callback and download, so recompositions reuse it
        // until either changes.
        ModernDownloadCard(
            download = download,
            onClick = remember(onVideoClick, download) { DownloadVideoClick(onVideoClick, download) },
            isSaved = savedVideoIds.contains(download.videoId),
            onAddToPlaylistClick = remember(onAddToPlaylistClick, download) { DownloadAddToPlaylistClick(onAddToPlaylistClick, download) },
            onDelete = remember(onDeleteDownload, download) { DownloadDeleteClick(onDeleteDownload, download) }
        )
    }
}
