/*
 * Restarts playback when connectivity returns, but only if the view model has marked playback as
 * stalled by the network. Any other status, or a connection that was not stalled, does nothing.
 */
package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.utils.ConnectivityObserver

class ConnectivityCollector(private val viewModel: PlayerViewModel) {

    suspend fun onStatus(status: ConnectivityObserver.Status) {
        if (status == ConnectivityObserver.Status.Available && viewModel.isStalledDueToNetwork) {
            viewModel.retryCount = 0 // Reset retries for a fresh attempt on reconnection
            viewModel.retryJob?.cancel()
            viewModel.retryPlayback()
        }
    }
}
