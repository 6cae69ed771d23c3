/*
 * Substitutes empty Preferences when reading hits an IOException, so lookups find no keys; any
 * other exception keeps propagating to the caller.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.isDynamicColorEnabledCatch(e: Throwable) {
    if (e is IOException) emit(emptyPreferences()) else throw e
}
