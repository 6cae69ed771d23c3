package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Preference mutation for [PreferencesManager.setPlaybackPitch].
 */
internal fun playbackPitchEdit(pitch: Float): suspend (MutablePreferences) -> Unit = {
    it[PreferencesManager.PLAYBACK_PITCH] = pitch
}
