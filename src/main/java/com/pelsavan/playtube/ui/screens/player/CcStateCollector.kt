/*
 * Applies a caption on/off and language change to the view model's two state values first, then
 * passes the same pair to the playback manager.
 */
package com.pelsavan.playtube.ui.screens.player

class CcStateCollector(private val viewModel: PlayerViewModel) {

    suspend fun onCcState(on: Boolean, language: String) {
        viewModel._isCcEnabled.value = on
        viewModel._selectedSubtitleLanguage.value = language
        viewModel.playbackManager.updateCcState(on, language)
    }
}
