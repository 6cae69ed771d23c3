/*
 * Maps each preferences snapshot to the recommendations-paused flag and passes it downstream; an
 * unset key reads as false, so recommendations run by default.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class RecommendationsPausedCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[PreferencesManager.RECOMMENDATIONS_PAUSED] ?: false)
    }
}
