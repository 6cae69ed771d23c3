/*
 * Reads the playback speed out of every preferences snapshot the given flow emits.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Emits 1.0f when unset, and re-emits on every snapshot even if speed is unchanged.
 */
internal fun playbackSpeedFlow(data: Flow<Preferences>): Flow<Float> =
    data.map { it[PreferencesManager.PLAYBACK_SPEED] ?: 1.0f }
