/*
 * Forwards each emitted event to the view model's play-next action.
 */
package com.pelsavan.playtube.ui.screens.player

import kotlinx.coroutines.flow.FlowCollector

class PlayNextCollector(private val viewModel: PlayerViewModel) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        viewModel.playNext()
    }
}
