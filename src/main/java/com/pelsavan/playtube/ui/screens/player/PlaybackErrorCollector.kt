/*
 * Hands every playback exception from the collected flow to the view model's error handler.
 */
package com.pelsavan.playtube.ui.screens.player

import androidx.media3.common.PlaybackException
import kotlinx.coroutines.flow.FlowCollector

class PlaybackErrorCollector(private val viewModel: PlayerViewModel) : FlowCollector<PlaybackException> {
    override suspend fun emit(value: PlaybackException) {
        viewModel.handlePlayerError(value)
    }
}
