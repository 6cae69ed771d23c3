/*
 * Copies each saved status the video's flow emits into _isSaved, suspending until that flow
 * completes.
 */
package com.pelsavan.playtube.ui.screens.player

import kotlinx.coroutines.flow.collectLatest

suspend fun PlayerViewModel.loadVideoSaved(videoId: String) {
    isSavedUseCase(videoId).collectLatest { isSaved ->
        _isSaved.value = isSaved
    }
}
