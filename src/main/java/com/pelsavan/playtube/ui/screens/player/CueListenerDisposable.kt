/*
 * Effect cleanup that removes the cue listener from the view model's player when disposed.
 */
package com.pelsavan.playtube.ui.screens.player

import androidx.compose.runtime.DisposableEffectResult

class CueListenerDisposable(
    private val viewModel: PlayerViewModel,
    private val listener: CueListener
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.player.removeListener(listener)
    }
}
