/*
 * Hands a video's sponsor segments to playbackManager only on success; a failed fetch changes
 * nothing.
 */
package com.pelsavan.playtube.ui.screens.player

suspend fun PlayerViewModel.loadVideoSponsor(videoId: String) {
    getSponsorSegmentsUseCase(videoId).onSuccess { segments ->
        playbackManager.setSponsorSegments(segments)
    }
}
