/*
 * Builds a DataStore edit block that writes the given flag under the auto-update key.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun autoUpdateEnabledEdit(enabled: Boolean): suspend MutablePreferences.() -> Unit = { set(PreferencesManager.AUTO_UPDATE_ENABLED, enabled) }
