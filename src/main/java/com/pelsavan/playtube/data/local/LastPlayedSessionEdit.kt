package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Preference mutation for [PreferencesManager.setLastPlayedSession].
 */
internal fun lastPlayedSessionEdit(
    videoId: String,
    position: Long,
    isLocal: Boolean,
): suspend (MutablePreferences) -> Unit = {
    it[PreferencesManager.LAST_PLAYED_VIDEO_ID] = videoId
    it[PreferencesManager.LAST_PLAYED_POSITION] = position
    it[PreferencesManager.LAST_PLAYED_IS_LOCAL] = isLocal
}
