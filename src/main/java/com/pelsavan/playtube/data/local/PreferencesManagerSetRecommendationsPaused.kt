/*
 * Writes the recommendations-paused flag into a preferences edit in progress.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setRecommendationsPaused(paused: Boolean) {
    set(PreferencesManager.RECOMMENDATIONS_PAUSED, paused)
}
