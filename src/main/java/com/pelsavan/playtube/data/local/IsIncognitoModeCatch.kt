/*
 * On IOException emits empty Preferences so downstream reads see no stored values; errors of any
 * other type are rethrown unchanged.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.isIncognitoModeCatch(e: Throwable) {
    if (e is IOException) emit(emptyPreferences()) else throw e
}
