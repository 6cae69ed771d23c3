/*
 * Turns an IOException from a Preferences flow into one empty Preferences emission, so readers see
 * no stored keys; other errors propagate.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.isAutoUpdateEnabledCatch(e: Throwable) {
    if (e is IOException) emit(emptyPreferences()) else throw e
}
