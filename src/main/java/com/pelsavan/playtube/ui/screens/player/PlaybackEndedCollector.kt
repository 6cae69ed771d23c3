/*
 * When playback ends, saves watch progress every time, and moves to the next video only if
 * autoplay is on and no sleep timer is active.
 */
package com.pelsavan.playtube.ui.screens.player

import kotlinx.coroutines.flow.FlowCollector

class PlaybackEndedCollector(private val viewModel: PlayerViewModel) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        viewModel.saveWatchProgress()
        if (viewModel._isAutoplayEnabled.value && !viewModel.sleepTimerManager.isTimerActive()) {
            viewModel.playNext()
        }
    }
}
