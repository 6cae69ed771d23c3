/*
 * Copies each emitted autoplay flag into the view model's autoplay state, replacing the previous
 * value.
 */
package com.pelsavan.playtube.ui.screens.player

import kotlinx.coroutines.flow.FlowCollector

class AutoplayCollector(private val viewModel: PlayerViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel._isAutoplayEnabled.value = value
    }
}
