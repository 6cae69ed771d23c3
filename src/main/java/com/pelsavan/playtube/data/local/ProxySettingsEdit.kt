package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * The preferences mutation for [PreferencesManager.setProxySettings]; all three keys
 * change together in one edit.
 */
internal fun proxySettingsEdit(enabled: Boolean, host: String, port: Int): suspend (MutablePreferences) -> Unit = {
    it[PreferencesManager.PROXY_ENABLED] = enabled
    it[PreferencesManager.PROXY_HOST] = host
    it[PreferencesManager.PROXY_PORT] = port
}
