/*
 * Maps each player UI state to a subtitle list. On Success it forwards the bundle's subtitles, and
 * any other state emits an empty list.
 */
package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.domain.model.SubtitleItem
import kotlinx.coroutines.flow.FlowCollector

internal class SubtitleListCollector<T>(private val downstream: FlowCollector<List<SubtitleItem>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val state = value as PlayerUiState
        val list = if (state is PlayerUiState.Success) state.bundle.subtitles else emptyList()
        downstream.emit(list)
    }
}
