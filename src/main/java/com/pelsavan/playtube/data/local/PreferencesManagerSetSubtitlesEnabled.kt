/*
 * Writes the subtitles-enabled flag into a mutable preferences edit in progress.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setSubtitlesEnabled(enabled: Boolean) {
    set(PreferencesManager.SUBTITLES_ENABLED, enabled)
}
