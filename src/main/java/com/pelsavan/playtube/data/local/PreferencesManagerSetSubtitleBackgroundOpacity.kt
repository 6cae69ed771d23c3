/*
 * Stores the given subtitle background opacity as passed, with no range check.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setSubtitleBackgroundOpacity(opacity: Float) {
    set(PreferencesManager.SUBTITLE_BACKGROUND_OPACITY, opacity)
}
