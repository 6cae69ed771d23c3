package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Preference mutation for [PreferencesManager.setHistoryEnabled].
 */
internal fun historyEdit(enabled: Boolean): suspend (MutablePreferences) -> Unit = {
    it[PreferencesManager.HISTORY_ENABLED] = enabled
}
