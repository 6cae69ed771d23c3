/*
 * Renders one row of a lazy downloads list by index. Each invoke looks up the DownloadEntity at
 * that position, checks it against the saved-video ids, builds click handlers bound to that entity
 * and passes them to DownloadItemRow. The finished-list variant does the same with a 24dp start
 * indent. Both share videoIdToDelete with their creator, and only the delete action writes to it.
 */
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
import com.pelsavan.playtube.domain.model.VideoItem

/**
 * Holds the list and callbacks once so a lazy list can call invoke per position; index must be
 * within items, or the lookup throws.
 */
class DownloadItemContent(
    private val items: List<DownloadEntity>,
    private val onVideoClick: (VideoItem) -> Unit,
    private val viewModel: LibraryViewModel,
    private val onAddToPlaylistClick: (VideoItem) -> Unit,
    private val savedVideoIds: State<Set<String>>,
    private val videoIdToDelete: MutableState<String?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val entity = items[index]
        // Reading savedVideoIds.value during composition subscribes this item, so a change to the
        // saved set recomposes it.
        val isSaved = savedVideoIds.value.contains(entity.videoId)
        // Keyed on the callback and entity, so recompositions for the same download reuse one
        // handler instance instead of building a new one, keeping the row's parameters equal.
        val onClick = remember(onVideoClick, entity) { DownloadVideoClick(onVideoClick, entity) }
        // Clicking writes this entity's videoId into the shared videoIdToDelete state; that holder
        // is fixed for the instance, so only the entity is a key.
        val onDelete = remember(entity) { SelectDownloadForDelete(entity, videoIdToDelete) }
        val onCancel = remember(viewModel, entity) { CancelDownloadClick(viewModel, entity) }
        val onResume = remember(viewModel, entity) { ResumeDownloadClick(viewModel, entity) }
        val onAddToPlaylist = remember(onAddToPlaylistClick, entity) {
            AddDownloadToPlaylistClick(onAddToPlaylistClick, entity)
        }
        DownloadItemRow(
            entity = entity,
            isSaved = isSaved,
            onClick = onClick,
            onDelete = onDelete,
            onCancel = onCancel,
            onResume = onResume,
            onAddToPlaylist = onAddToPlaylist,
        )
    }
}

/**
 * The indented row of the finished downloads list; same actions as [DownloadItemContent].
 */
internal class FinishedDownloadItemContent(
    private val items: List<DownloadEntity>,
    private val onVideoClick: (VideoItem) -> Unit,
    private val viewModel: LibraryViewModel,
    private val onAddToPlaylistClick: (VideoItem) -> Unit,
    private val savedVideoIds: State<Set<String>>,
    private val videoIdToDelete: MutableState<String?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val download = items[index]
        val isSaved = savedVideoIds.value.contains(download.videoId)
        // Indents finished rows 24dp from the start edge.
        val modifier = Modifier.padding(start = 24.dp)
        val onClick = remember(onVideoClick, download) { DownloadVideoClick(onVideoClick, download) }
        // Same effect as SelectDownloadForDelete, written as a remembered lambda.
        val onDelete = remember(download) { { videoIdToDelete.value = download.videoId } }
        val onResume = remember(viewModel, download) { ResumeDownloadClick(viewModel, download) }
        val onCancel = remember(viewModel, download) { CancelDownloadClick(viewModel, download) }
        val onAddToPlaylist = remember(onAddToPlaylistClick, download) {
            AddDownloadToPlaylistClick(onAddToPlaylistClick, download)
        }

        // Arguments are positional, so their order must follow DownloadItemRow's parameter order.
        DownloadItemRow(
            download,
            modifier,
            isSaved,
            onClick,
            onDelete,
            onResume,
            onCancel,
            onAddToPlaylist
        )
    }
}
