package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Preference mutation for [PreferencesManager.setDynamicColorEnabled].
 */
internal fun dynamicColorEdit(enabled: Boolean): suspend (MutablePreferences) -> Unit = {
    it[PreferencesManager.DYNAMIC_COLOR_ENABLED] = enabled
}
