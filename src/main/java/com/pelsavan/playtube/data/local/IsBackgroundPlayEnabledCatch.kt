/*
 * Handles a Preferences flow error: an IOException becomes a single emitted empty Preferences, and
 * all other throwables are thrown again.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.isBackgroundPlayEnabledCatch(e: Throwable) {
    if (e is IOException) emit(emptyPreferences()) else throw e
}
