package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Preference mutation for [PreferencesManager.setPreferredSubtitleLanguage]. A null
 * [language] clears the preference.
 */
internal fun preferredSubtitleLanguageEdit(language: String?): suspend (MutablePreferences) -> Unit = {
    if (language == null) {
        // Removing the key leaves it absent, so reads get null instead of a stored string.
        it.remove(PreferencesManager.PREFERRED_SUBTITLE_LANGUAGE)
    } else {
        it[PreferencesManager.PREFERRED_SUBTITLE_LANGUAGE] = language
    }
}
