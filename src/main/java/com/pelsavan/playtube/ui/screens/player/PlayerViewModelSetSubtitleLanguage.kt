/*
 * Turns captions on in the given language across UI state, the playback manager and saved
 * preferences. A null language delegates to setSubtitlesEnabled(false).
 */
package com.pelsavan.playtube.ui.screens.player

internal suspend fun PlayerViewModel.setSubtitleLanguage(lang: String?) {
    if (lang != null) {
        _isCcEnabled.value = true
        _selectedSubtitleLanguage.value = lang
        playbackManager.updateCcState(true, lang)
        preferencesManager.setSubtitlesEnabled(true)
        preferencesManager.setPreferredSubtitleLanguage(lang)
    } else {
        setSubtitlesEnabled(false)
    }
}
