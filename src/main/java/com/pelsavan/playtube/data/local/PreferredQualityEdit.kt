package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Preference mutation for [PreferencesManager.setPreferredQuality].
 */
internal fun preferredQualityEdit(quality: String): suspend (MutablePreferences) -> Unit = {
    it[PreferencesManager.PREFERRED_QUALITY] = quality
}
