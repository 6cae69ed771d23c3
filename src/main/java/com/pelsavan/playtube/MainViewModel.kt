/*
 * Holds the app-wide screen state that sits above the individual screens: bar visibility, player
 * screen and picture-in-picture flags, onboarding status, offline status, and the save-to-playlist
 * dialog. The onboarding, offline and playlist values are StateFlows built from the injected
 * sources, so the UI only reads them. The dialog state pairs a snapshot set by
 * showPlaylistSelection with a repository flow that keeps the checked playlists current.
 * togglePlaylist and createPlaylist launch repository writes in viewModelScope, and the Room flows
 * then report the outcome.
 */
package com.pelsavan.playtube

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelsavan.playtube.data.local.LocalPlaylistEntity
import com.pelsavan.playtube.data.local.PreferencesManager
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.domain.repository.LibraryRepository
import com.pelsavan.playtube.utils.ConnectivityObserver
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(
    preferencesManager: PreferencesManager,
    connectivityObserver: ConnectivityObserver,
    private val libraryRepository: LibraryRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(MainUiState())
    val uiState: StateFlow<MainUiState> = _uiState.asStateFlow()

    /** Null until the preference is read, so the start destination is chosen only once it is known. */
    val isOnboardingCompleted: StateFlow<Boolean?> = preferencesManager.isOnboardingCompleted()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Reads false until the observer's first value arrives, so the app counts as online at start.
     * Eagerly starts collecting when the view model is created, not when the UI first reads it.
     */
    val isOffline: StateFlow<Boolean> = connectivityObserver.isConnected
        .map { !it }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Stops following the table 5 seconds after the last collector leaves and keeps the last list.
     * A rotation resubscribes within that window, so the query is not restarted.
     */
    val localPlaylists: StateFlow<List<LocalPlaylistEntity>> = libraryRepository.getLocalPlaylists()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val _playlistSelectionState = MutableStateFlow(PlaylistSelectionState())
    val playlistSelectionState: StateFlow<PlaylistSelectionState> = _playlistSelectionState.asStateFlow()

    /**
     * The collector for the open dialog's video. Only one runs at a time; showPlaylistSelection
     * and hidePlaylistSelection cancel it.
     */
    private var selectionJob: Job? = null

    fun setBarsVisibility(visible: Boolean) = _uiState.update { it.copy(isBarsVisible = visible) }

    fun setPlayerScreen(isPlayerScreen: Boolean) = _uiState.update { it.copy(isPlayerScreen = isPlayerScreen) }

    fun setPipMode(isInPipMode: Boolean) = _uiState.update { it.copy(isInPipMode = isInPipMode) }

    fun showPlaylistSelection(video: VideoItem) {
        _playlistSelectionState.value = PlaylistSelectionState(isVisible = true, video = video)
        // Cancelling the previous collector stops another video's playlist ids from overwriting
        // the new dialog's set.
        selectionJob?.cancel()
        // Follows the playlists that hold the video while the dialog is open.
        selectionJob = viewModelScope.launch {
            libraryRepository.getPlaylistIdsContainingVideo(video.id).collect { ids ->
                _playlistSelectionState.update { it.copy(playlistsWithVideo = ids.toSet()) }
            }
        }
    }

    /**
     * Resetting to the default state hides the dialog and forgets the video, so a late
     * togglePlaylist call returns early.
     */
    fun hidePlaylistSelection() {
        selectionJob?.cancel()
        selectionJob = null
        _playlistSelectionState.value = PlaylistSelectionState()
    }

    /** Adds the dialog's video to the playlist, or removes it if the playlist holds it already. */
    fun togglePlaylist(playlistId: Int) {
        val state = _playlistSelectionState.value
        val video = state.video ?: return
        // Decided from the local set, not the database. Example: with playlistsWithVideo {2, 5},
        // toggling 5 gives holds = true, the set becomes {2}, and a remove is launched.
        val holds = playlistId in state.playlistsWithVideo
        // Shown at once; the repository flow confirms it.
        _playlistSelectionState.update {
            it.copy(playlistsWithVideo = if (holds) it.playlistsWithVideo - playlistId else it.playlistsWithVideo + playlistId)
        }
        viewModelScope.launch {
            if (holds) {
                libraryRepository.removeVideoFromLocalPlaylist(playlistId, video.id)
            } else {
                libraryRepository.addVideoToLocalPlaylist(playlistId, video)
            }
        }
    }

    fun createPlaylist(name: String) {
        val trimmed = name.trim()
        // Blank or whitespace-only names are dropped here, and the stored name is trimmed.
        if (trimmed.isEmpty()) return
        viewModelScope.launch { libraryRepository.createLocalPlaylist(trimmed) }
    }
}
