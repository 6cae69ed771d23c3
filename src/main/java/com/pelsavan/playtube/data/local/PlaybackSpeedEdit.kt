package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Preference mutation for [PreferencesManager.setPlaybackSpeed].
 */
internal fun playbackSpeedEdit(speed: Float): suspend (MutablePreferences) -> Unit = {
    it[PreferencesManager.PLAYBACK_SPEED] = speed
}
