package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Preference mutation for [PreferencesManager.setPipEnabled].
 */
internal fun pipEnabledEdit(enabled: Boolean): suspend (MutablePreferences) -> Unit = {
    it[PreferencesManager.PIP_ENABLED] = enabled
}
