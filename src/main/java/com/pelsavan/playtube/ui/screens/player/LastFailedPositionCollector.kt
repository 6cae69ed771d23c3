/*
 * Stores the position where playback failed, then asks the view model to recover the expired URL,
 * so the position is set before recovery runs.
 */
package com.pelsavan.playtube.ui.screens.player

import kotlinx.coroutines.flow.FlowCollector

class LastFailedPositionCollector(private val viewModel: PlayerViewModel) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        viewModel.lastFailedPosition = value
        viewModel.recoverExpiredUrl()
    }
}
