/*
 * Reads the proxy enabled flag out of every preferences snapshot the given flow emits.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * A missing key yields false, so the proxy counts as disabled.
 */
internal fun proxyEnabledFlow(data: Flow<Preferences>): Flow<Boolean> =
    data.map { it[PreferencesManager.PROXY_ENABLED] ?: false }
