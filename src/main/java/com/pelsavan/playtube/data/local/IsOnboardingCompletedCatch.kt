/*
 * Maps an IOException from a Preferences flow to one empty Preferences emission, and rethrows
 * every other throwable it receives.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.isOnboardingCompletedCatch(e: Throwable) {
    if (e is IOException) emit(emptyPreferences()) else throw e
}
