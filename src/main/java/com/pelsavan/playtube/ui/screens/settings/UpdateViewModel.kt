/*
 * Checks whether a newer release exists and exposes the result as a single UpdateState, plus a
 * flag for a start-up prompt. At construction it reads the auto-update preference once and, if it
 * is set, runs a prompting check. Later manual checks run the same private routine without
 * prompting. Every check moves the state to Checking, then to Available, UpToDate or Error.
 */
package com.pelsavan.playtube.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelsavan.playtube.BuildConfig
import com.pelsavan.playtube.data.local.PreferencesManager
import com.pelsavan.playtube.domain.repository.ReleaseInfo
import com.pelsavan.playtube.domain.repository.UpdateRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Idle appears only before the first check. Available carries the release that was found, and
 * Error carries a displayable message.
 */
sealed interface UpdateState {
    data object Idle : UpdateState
    data object Checking : UpdateState
    data class Available(val info: ReleaseInfo) : UpdateState
    data object UpToDate : UpdateState
    data class Error(val message: String) : UpdateState
}

@HiltViewModel
class UpdateViewModel @Inject constructor(
    private val updateRepository: UpdateRepository,
    private val preferencesManager: PreferencesManager,
) : ViewModel() {

    private val _state = MutableStateFlow<UpdateState>(UpdateState.Idle)
    val state: StateFlow<UpdateState> = _state.asStateFlow()

    // Set when the start-up check finds a newer version; Settings lists the result either way.
    private val _showPrompt = MutableStateFlow(false)
    val showPrompt: StateFlow<Boolean> = _showPrompt.asStateFlow()

    /**
     * first() reads the preference once, so turning auto-update on later does not start a check in
     * this instance.
     */
    init {
        viewModelScope.launch { if (preferencesManager.isAutoUpdateEnabled().first()) check(prompt = true) }
    }

    fun checkForUpdates() {
        // Drops the request while any check, including the start-up one, is still running, so only
        // one check runs at a time.
        if (_state.value == UpdateState.Checking) return
        viewModelScope.launch { check(prompt = false) }
    }

    fun dismissPrompt() {
        _showPrompt.value = false
    }

    // Only the check on start prompts; one asked for in Settings shows its result there.
    private suspend fun check(prompt: Boolean) {
        // Set before the network call so checkForUpdates sees it and ignores repeat taps.
        _state.value = UpdateState.Checking
        try {
            val release = updateRepository.getLatestRelease()
            val newer = release.isNewerThan(BuildConfig.VERSION_NAME)
            _state.value = if (newer) UpdateState.Available(release) else UpdateState.UpToDate
            // A manual check sets this to false even when it finds a newer version, which also
            // clears a prompt raised earlier. The Error path leaves the flag unchanged.
            _showPrompt.value = prompt && newer
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Falls back to fixed text when the exception has no message.
            _state.value = UpdateState.Error(e.message ?: "Update check failed")
        }
    }
}
