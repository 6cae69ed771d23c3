/*
 * Builds a DataStore edit block that writes the given flag under the autoplay key.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun autoplayEnabledEdit(enabled: Boolean): suspend MutablePreferences.() -> Unit = { set(PreferencesManager.AUTOPLAY_ENABLED, enabled) }
