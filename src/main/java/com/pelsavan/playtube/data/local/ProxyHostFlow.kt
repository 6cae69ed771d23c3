/*
 * Reads the proxy host out of every preferences snapshot the given flow emits.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Emits an empty string while no host is stored.
 */
internal fun proxyHostFlow(data: Flow<Preferences>): Flow<String> =
    data.map { it[PreferencesManager.PROXY_HOST] ?: "" }
