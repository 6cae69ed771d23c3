package com.pelsavan.playtube.ui.screens.player

import kotlinx.coroutines.flow.FlowCollector

class PositionCollector(private val viewModel: PlayerViewModel) : FlowCollector<Long> {
    override suspend fun emit(pos: Long) {
        val dur = viewModel.playbackManager.duration.value
        // Preload next video if we are within 60 seconds of the end or at 90% progress
        if (!viewModel.isPreloaded && dur > 0) {
            val progress = pos.toFloat() / dur
            val timeRemaining = dur - pos
            // For a 20-minute video the 90% test fires after 18:00, before one minute remains.
            if (progress > 0.9f || timeRemaining < 60_000L) {
                viewModel.preloadNextVideo()
            }
        }

        // Saves when the position has moved 2 s, forward or back.
        if (Math.abs(pos - viewModel.lastSavedPosition) >= 2000) {
            viewModel.saveWatchProgress()
        }
    }
}
