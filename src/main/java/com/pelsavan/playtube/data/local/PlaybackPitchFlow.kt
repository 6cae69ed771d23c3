/*
 * Reads the playback pitch out of every preferences snapshot the given flow emits.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Emits 1.0f whenever the pitch key is unset.
 */
internal fun playbackPitchFlow(data: Flow<Preferences>): Flow<Float> =
    data.map { it[PreferencesManager.PLAYBACK_PITCH] ?: 1.0f }
