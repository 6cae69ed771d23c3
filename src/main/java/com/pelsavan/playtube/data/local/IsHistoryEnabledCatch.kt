/*
 * Keeps a Preferences flow alive after an IOException by emitting empty Preferences; every other
 * throwable is rethrown rather than swallowed.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.isHistoryEnabledCatch(e: Throwable) {
    if (e is IOException) emit(emptyPreferences()) else throw e
}
