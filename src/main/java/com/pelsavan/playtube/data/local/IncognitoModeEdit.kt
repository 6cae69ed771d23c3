package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Preference mutation for [PreferencesManager.setIncognitoMode].
 */
internal fun incognitoModeEdit(enabled: Boolean): suspend (MutablePreferences) -> Unit = {
    it[PreferencesManager.INCOGNITO_MODE] = enabled
}
