/*
 * Turns a stream of stored preferences into a stream of the history-enabled flag, mapping each
 * snapshot through HistoryEnabledCollector as it arrives.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HistoryEnabledFlow(private val source: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(HistoryEnabledCollector(collector))
    }
}
