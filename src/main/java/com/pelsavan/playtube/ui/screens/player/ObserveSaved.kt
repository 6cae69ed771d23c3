/*
 * Mirrors a video's saved state into the view model and stays suspended while the flow keeps
 * emitting.
 */
package com.pelsavan.playtube.ui.screens.player

import kotlinx.coroutines.flow.collectLatest

suspend fun PlayerViewModel.observeSaved(videoId: String) {
    isSavedUseCase(videoId).collectLatest { setSaved(it) }
}
