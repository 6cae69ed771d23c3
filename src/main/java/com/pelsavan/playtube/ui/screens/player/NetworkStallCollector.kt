/*
 * When availability is lost, saves watch progress; when it returns, clears the network-stall flag
 * and the recovering state.
 */
package com.pelsavan.playtube.ui.screens.player

import kotlinx.coroutines.flow.FlowCollector

class NetworkStallCollector(private val viewModel: PlayerViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(isAvailable: Boolean) {
        if (!isAvailable) {
            viewModel.saveWatchProgress()
        } else {
            viewModel.isStalledDueToNetwork = false
            viewModel._isRecovering.value = false
        }
    }
}
