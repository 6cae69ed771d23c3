/*
 * Stores the subtitle font size in preferences exactly as passed.
 */
package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setSubtitleFontSize(size: Float) {
    set(PreferencesManager.SUBTITLE_FONT_SIZE, size)
}
