/*
 * Exposes stored playback, subtitle, privacy, proxy and update preferences, plus download storage
 * use, as StateFlows for the settings screen, and writes changes back through PreferencesManager.
 * Each read flow is collected eagerly in viewModelScope and shows a fixed default until its first
 * stored value arrives. Each setter launches a coroutine that calls the matching
 * PreferencesManager setter, so new values reach the screen through the same StateFlows rather
 * than from the setter. The two clearing actions go to LibraryRepository and report success
 * through the message stream.
 */
package com.pelsavan.playtube.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelsavan.playtube.data.local.PreferencesManager
import com.pelsavan.playtube.domain.repository.DownloadRepository
import com.pelsavan.playtube.domain.repository.LibraryRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val preferencesManager: PreferencesManager,
    private val downloadRepository: DownloadRepository,
    private val libraryRepository: LibraryRepository,
) : ViewModel() {

    /**
     * SharingStarted.Eagerly starts collecting when the ViewModel is built and keeps collecting
     * until viewModelScope is cancelled, even while no screen observes. Until the source emits,
     * value returns initial.
     */
    private fun <T> Flow<T>.state(initial: T): StateFlow<T> = stateIn(viewModelScope, SharingStarted.Eagerly, initial)

    /**
     * These initial values are only what the screen sees before each preference flow first emits;
     * they are not written to storage.
     */
    val autoplay = preferencesManager.isAutoplayEnabled().state(true)
    val backgroundPlay = preferencesManager.isBackgroundPlayEnabled().state(true)
    val pip = preferencesManager.isPipEnabled().state(true)
    val historyEnabled = preferencesManager.isHistoryEnabled().state(true)
    val incognito = preferencesManager.isIncognitoMode().state(false)
    val dynamicColor = preferencesManager.isDynamicColorEnabled().state(true)
    val autoUpdate = preferencesManager.isAutoUpdateEnabled().state(true)
    val searchGridView = preferencesManager.searchGridView.state(false)
    val searchHistoryPaused = preferencesManager.searchHistoryPaused.state(false)
    val recommendationsPaused = preferencesManager.recommendationsPaused.state(false)
    val subtitlesEnabled = preferencesManager.subtitlesEnabled.state(false)
    val playbackSpeed = preferencesManager.playbackSpeed.state(1f)
    val playbackPitch = preferencesManager.playbackPitch.state(1f)
    /**
     * Null is the starting value here, so the screen must handle a null language.
     */
    val subtitleLanguage = preferencesManager.preferredSubtitleLanguage.state(null)
    val preferredQuality = preferencesManager.preferredQuality.state("Auto")
    val subtitleFontSize = preferencesManager.subtitleFontSize.state(18f)
    val subtitleBackgroundOpacity = preferencesManager.subtitleBackgroundOpacity.state(0.5f)
    val proxyEnabled = preferencesManager.proxyEnabled.state(false)
    val proxyHost = preferencesManager.proxyHost.state("")
    val proxyPort = preferencesManager.proxyPort.state(8080)
    /**
     * Reads 0 bytes until the repository's flow reports real usage.
     */
    val storageUsed = downloadRepository.getStorageUsed().state(0L)

    /**
     * With no replay, a message emitted while nothing collects is dropped. With a collector
     * attached, up to two messages wait in the buffer before emit suspends.
     */
    private val _message = MutableSharedFlow<String>(extraBufferCapacity = 2)
    val message: SharedFlow<String> = _message

    /**
     * Each call starts its own coroutine and returns at once, so a setter never blocks the caller.
     * Its effect becomes visible only when the matching preference flow emits the stored value.
     */
    private fun edit(block: suspend (PreferencesManager) -> Unit) {
        viewModelScope.launch { block(preferencesManager) }
    }

    fun setAutoplay(v: Boolean) = edit { it.setAutoplayEnabled(v) }
    fun setBackgroundPlay(v: Boolean) = edit { it.setBackgroundPlayEnabled(v) }
    fun setPip(v: Boolean) = edit { it.setPipEnabled(v) }
    fun setHistoryEnabled(v: Boolean) = edit { it.setHistoryEnabled(v) }
    fun setIncognito(v: Boolean) = edit { it.setIncognitoMode(v) }
    fun setDynamicColor(v: Boolean) = edit { it.setDynamicColorEnabled(v) }
    fun setAutoUpdate(v: Boolean) = edit { it.setAutoUpdateEnabled(v) }
    fun setSearchGridView(v: Boolean) = edit { it.setSearchGridView(v) }
    fun setSearchHistoryPaused(v: Boolean) = edit { it.setSearchHistoryPaused(v) }
    fun setRecommendationsPaused(v: Boolean) = edit { it.setRecommendationsPaused(v) }
    fun setSubtitlesEnabled(v: Boolean) = edit { it.setSubtitlesEnabled(v) }
    fun setPlaybackSpeed(v: Float) = edit { it.setPlaybackSpeed(v) }
    fun setPlaybackPitch(v: Float) = edit { it.setPlaybackPitch(v) }
    fun setPreferredQuality(v: String) = edit { it.setPreferredQuality(v) }
    fun setSubtitleLanguage(v: String?) = edit { it.setPreferredSubtitleLanguage(v) }
    fun setSubtitleFontSize(v: Float) = edit { it.setSubtitleFontSize(v) }
    fun setSubtitleBackgroundOpacity(v: Float) = edit { it.setSubtitleBackgroundOpacity(v) }
    /**
     * Host, port and the enabled flag go to PreferencesManager in one call rather than as three
     * separate writes.
     */
    fun setProxy(enabled: Boolean, host: String, port: Int) = edit { it.setProxySettings(enabled, host, port) }

    fun clearWatchHistory() {
        // The message is emitted only after clearHistory returns normally. If it throws, no
        // message is sent.
        viewModelScope.launch {
            libraryRepository.clearHistory()
            _message.emit("History cleared")
        }
    }

    fun clearSearchHistory() {
        // Same order as clearWatchHistory: the repository call completes first, then the message
        // is emitted.
        viewModelScope.launch {
            libraryRepository.clearSearchHistory()
            _message.emit("Search history cleared")
        }
    }
}
