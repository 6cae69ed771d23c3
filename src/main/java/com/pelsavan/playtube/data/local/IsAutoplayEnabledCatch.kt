/*
 * Recovers a Preferences flow from I/O failure by emitting empty Preferences; any non-IOException
 * throwable is rethrown to the collector unchanged.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Its receiver and parameter match a Flow catch block, so an IOException yields an empty
 * Preferences value while every other throwable is rethrown.
 */
internal suspend fun FlowCollector<Preferences>.isAutoplayEnabledCatch(e: Throwable) {
    if (e is IOException) emit(emptyPreferences()) else throw e
}
