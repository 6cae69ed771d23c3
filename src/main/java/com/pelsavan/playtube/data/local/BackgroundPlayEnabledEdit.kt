/*
 * Builds a DataStore edit block that writes the given flag under the background-play key.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun backgroundPlayEnabledEdit(enabled: Boolean): suspend MutablePreferences.() -> Unit = { set(PreferencesManager.BACKGROUND_PLAY_ENABLED, enabled) }
