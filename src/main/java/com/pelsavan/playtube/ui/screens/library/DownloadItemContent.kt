package com.pelsavan.playtube.ui.screens.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.pelsavan.playtube.data.local.DownloadEntity
import com.pelsavan.playtube.domain.model.VideoItem

/**
 * Renders the row at one index; items must match the lazy list's count.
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
        // Reading savedVideoIds.value here recomposes this row when the saved set changes.
        val isSaved = savedVideoIds.value.contains(entity.videoId)
        // Remembered so each handler keeps one instance across recompositions while its keys stay
        // equal.
        val onClick = remember(onVideoClick, entity) { DownloadVideoClick(onVideoClick, entity) }
        // Keyed on entity only: a replaced videoIdToDelete state would still receive writes to the
        // old one.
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
