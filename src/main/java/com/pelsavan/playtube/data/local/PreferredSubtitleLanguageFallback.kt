/*
 * Handler for Flow.catch on a Preferences flow: an IOException is replaced by one empty
 * Preferences, so each key lookup finds nothing; other errors propagate.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal val preferredSubtitleLanguageFallback: suspend FlowCollector<Preferences>.(Throwable) -> Unit = { e ->
    if (e is IOException) emit(emptyPreferences()) else throw e
}
