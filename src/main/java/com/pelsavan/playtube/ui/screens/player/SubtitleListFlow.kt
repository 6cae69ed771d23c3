/*
 * Exposes a player UI state flow as a flow of subtitle lists. Each collect call collects the
 * source anew through SubtitleListCollector.
 */
package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.domain.model.SubtitleItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SubtitleListFlow(private val source: Flow<PlayerUiState>) : Flow<List<SubtitleItem>> {
    override suspend fun collect(collector: FlowCollector<List<SubtitleItem>>) {
        source.collect(SubtitleListCollector(collector))
    }
}
