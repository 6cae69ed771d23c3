package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits once per Preferences snapshot, so unchanged values are repeated downstream too.
 */
class HistoryEnabledCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // History is on unless it was explicitly turned off
        collector.emit(value[PreferencesManager.HISTORY_ENABLED] ?: true)
    }
}
