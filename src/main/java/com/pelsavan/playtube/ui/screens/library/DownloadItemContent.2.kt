package com.pelsavan.playtube.ui.screens.library

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.pelsavan.playtube.data.local.DownloadEntity

private class DownloadItemContent(
    private val items: List<DownloadEntity>,
    private val onVideoClick: (String) -> Unit,
    private val viewModel: LibraryViewModel,
    private val onAddToPlaylistClick: (String) -> Unit,
    private val savedVideoIds: State<Set<String>>,
    private val videoIdToDelete: MutableState<String?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Index must lie within items.
        val download = items[index]
        // Reading the state here recomposes the item whenever the saved set changes.
        val isSaved = savedVideoIds.value.contains(download.videoId)
        val modifier = Modifier.padding(start = 24.dp)
        // Each lambda is remembered against the values it captures, so it keeps the same identity
        // across recompositions and lets DownloadItemRow skip work; a different download rebuilds
        // it.
        val onClick = remember(onVideoClick, download) { { onVideoClick(download.videoId) } }
        // This only records the pending video id and does not delete anything.
        val onDeleteClick = remember(download) { { videoIdToDelete.value = download.videoId } }
        val onPlayClick = remember(viewModel, download) { { viewModel.playDownload(download) } }
        val onRemoveClick = remember(viewModel, download) { { viewModel.removeDownload(download) } }
        val onAddToPlaylistClickItem = remember(onAddToPlaylistClick, download) {
            { onAddToPlaylistClick(download.videoId) }
        }

        DownloadItemRow(
            download,
            modifier,
            isSaved,
            onClick,
            onDeleteClick,
            onPlayClick,
            onRemoveClick,
            onAddToPlaylistClickItem
        )
    }
}
