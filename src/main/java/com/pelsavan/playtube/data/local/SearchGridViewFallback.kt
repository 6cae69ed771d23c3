/*
 * Handler for Flow.catch on a Preferences flow: an IOException emits a single empty Preferences,
 * so every key reads as absent; any other error is rethrown.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal val searchGridViewFallback: suspend FlowCollector<Preferences>.(Throwable) -> Unit = { e ->
    if (e is IOException) emit(emptyPreferences()) else throw e
}
