/*
 * Backs a playlist screen that shows either a playlist stored in the local database or one fetched
 * page by page from a remote source, plus per-video favorite, saved and downloaded marks. load
 * picks the source from the id and writes PlaylistUiState into uiState. loadMore,
 * togglePlaylistFavorite and removeFromPlaylist all read the current Success details, so they do
 * nothing until a load has succeeded. The id sets and the playlist-favorite flag are shared
 * StateFlows that run while the screen collects them. One-off messages go out on snackbarMessage,
 * and the download dialog moves through downloadState from onDownloadClick to startDownload or
 * dismissDownload.
 */
package com.pelsavan.playtube.ui.screens.playlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelsavan.playtube.data.local.DownloadStatus
import com.pelsavan.playtube.domain.model.PlaylistDetails
import com.pelsavan.playtube.domain.model.PlaylistItem
import com.pelsavan.playtube.domain.model.StreamBundle
import com.pelsavan.playtube.domain.model.StreamItem
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.domain.repository.DownloadRepository
import com.pelsavan.playtube.domain.repository.LibraryRepository
import com.pelsavan.playtube.domain.repository.VideoRepository
import com.pelsavan.playtube.domain.usecase.DownloadVideoUseCase
import com.pelsavan.playtube.domain.usecase.GetPlaylistDetailsUseCase
import com.pelsavan.playtube.domain.usecase.GetVideoStreamsUseCase
import com.pelsavan.playtube.domain.usecase.IsPlaylistFavoriteUseCase
import com.pelsavan.playtube.domain.usecase.TogglePlaylistFavoriteUseCase
import com.pelsavan.playtube.domain.usecase.ToggleFavoriteUseCase
import com.pelsavan.playtube.ui.components.DownloadDialogState
import com.pelsavan.playtube.ui.components.loadDownloadStreams
import com.pelsavan.playtube.ui.components.audioUrlFor
import com.pelsavan.playtube.utils.PlayTubeError
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import javax.inject.Inject

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class PlaylistViewModel @Inject constructor(
    private val getPlaylistDetailsUseCase: GetPlaylistDetailsUseCase,
    private val getVideoStreamsUseCase: GetVideoStreamsUseCase,
    private val downloadVideoUseCase: DownloadVideoUseCase,
    private val togglePlaylistFavoriteUseCase: TogglePlaylistFavoriteUseCase,
    private val isPlaylistFavoriteUseCase: IsPlaylistFavoriteUseCase,
    private val toggleFavoriteUseCase: ToggleFavoriteUseCase,
    private val libraryRepository: LibraryRepository,
    private val videoRepository: VideoRepository,
    private val downloadRepository: DownloadRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow<PlaylistUiState>(PlaylistUiState.Loading)
    val uiState: StateFlow<PlaylistUiState> = _uiState.asStateFlow()

    /**
     * Created with no replay and no buffer, so emit waits until collectors take the message, and a
     * message emitted while nothing collects is dropped rather than kept for later.
     */
    private val _snackbarMessage = MutableSharedFlow<String>()
    val snackbarMessage: Flow<String> = _snackbarMessage.asSharedFlow()

    private val _downloadState = MutableStateFlow<DownloadDialogState>(DownloadDialogState.Idle)
    val downloadState: StateFlow<DownloadDialogState> = _downloadState.asStateFlow()

    /**
     * Guards loadMore against two page requests at once, and is exposed so the screen can show a
     * loading row.
     */
    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()

    /**
     * Only downloads whose status is COMPLETED count, so a video still downloading or one that
     * failed is not marked as downloaded.
     */
    val downloadedIds: StateFlow<Set<String>> = downloadRepository.getAllDownloads()
        .map { list -> list.filter { it.status == DownloadStatus.COMPLETED }.map { it.videoId } }
        .asIdSet()
    val favoriteIds: StateFlow<Set<String>> = libraryRepository.getFavorites()
        .map { list -> list.map { it.videoId } }
        .asIdSet()
    /**
     * WhileSubscribed(5_000) keeps the upstream running five seconds after the last collector
     * leaves, so a brief gap such as a configuration change does not restart it; every shared flow
     * here uses the same policy.
     */
    val savedVideoIds: StateFlow<Set<String>> = libraryRepository.getSavedVideoIds()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptySet())

    /**
     * Holds the id of the remote playlist passed to load; its initial null is filtered out, so
     * isPlaylistFavorite stays at its initial false until a remote id is set, and flatMapLatest
     * drops the previous id's query whenever the id changes.
     */
    private val remoteId = MutableStateFlow<String?>(null)
    val isPlaylistFavorite: StateFlow<Boolean> = remoteId.filterNotNull()
        .flatMapLatest { isPlaylistFavoriteUseCase(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /**
     * requestedId is the last id passed to load and lets a repeated call be skipped; loadJob is
     * the running load, so a new load can cancel it, which also ends the open-ended collection of
     * a local playlist.
     */
    private var requestedId: String? = null
    private var loadJob: Job? = null

    /**
     * The source is collected inside a new flow whose collector is handed to PlaylistSetCollector,
     * so whatever sets it emits become the values; the result starts as an empty set and is shared
     * with the same WhileSubscribed policy.
     */
    private fun Flow<List<String>>.asIdSet(): StateFlow<Set<String>> =
        flow { this@asIdSet.collect(PlaylistSetCollector(this)) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptySet())

    /** "local:<id>" follows the database; anything else is fetched from the video service. */
    fun load(playlistId: String, force: Boolean = false) {
        // A repeat call for the same id is skipped unless force is set or the last attempt ended
        // in Error, so re-entering the screen keeps its data while a failed load can be retried
        // simply by calling again.
        if (!force && playlistId == requestedId && _uiState.value !is PlaylistUiState.Error) return
        requestedId = playlistId
        // Cancelled before the new launch so a slower earlier load cannot overwrite the state of
        // the newer id.
        loadJob?.cancel()
        _uiState.value = PlaylistUiState.Loading
        // For example "local:12" gives 12 and takes the database branch, while "PL123" gives null
        // and takes the remote branch.
        val localId = localIdOf(playlistId)
        loadJob = viewModelScope.launch {
            if (localId != null) {
                // combine re-emits whenever either the playlist flow or its videos flow emits, and
                // this collection only ends when loadJob is cancelled, so the screen keeps
                // following the database.
                combine(libraryRepository.getLocalPlaylist(localId), libraryRepository.getLocalPlaylistVideos(localId)) { playlist, videos ->
                    if (playlist == null) {
                        // A null playlist row means the id no longer matches a stored playlist,
                        // which becomes a NotFound error rather than an empty list.
                        PlaylistUiState.Error(PlayTubeError.NotFound("This playlist no longer exists."))
                    } else {
                        // The cover is the first video's thumbnail, or an empty string when there
                        // are no videos; streamCount is taken from the list before repeated ids
                        // are removed, while distinctBy keeps the first occurrence of each id.
                        PlaylistUiState.Success(
                            PlaylistDetails(
                                id = playlistId,
                                title = playlist.name,
                                thumbnailUrl = videos.firstOrNull()?.thumbnailUrl ?: "",
                                uploaderName = "",
                                uploaderUrl = null,
                                streamCount = videos.size.toLong(),
                                videos = videos.distinctBy { it.id },
                            )
                        )
                    }
                }.collect { _uiState.value = it }
            } else {
                // Set before the request, so isPlaylistFavorite starts following this playlist
                // even if the fetch then fails.
                remoteId.value = playlistId
                // CancellationException is rethrown so a load cancelled by a newer one ends
                // quietly instead of becoming an Error state; any other exception is mapped
                // through PlayTubeError.from.
                _uiState.value = try {
                    val details = getPlaylistDetailsUseCase(playlistId)
                    // Repeated video ids are reduced to their first occurrence, as in the local
                    // branch.
                    PlaylistUiState.Success(details.copy(videos = details.videos.distinctBy { it.id }))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    PlaylistUiState.Error(PlayTubeError.from(e))
                }
            }
        }
    }

    fun loadMore() {
        // Needs a Success state whose details carry a nextPage token; a null token means there are
        // no more pages.
        val details = (_uiState.value as? PlaylistUiState.Success)?.details ?: return
        val page = details.nextPage ?: return
        // Local playlists are loaded whole, so paging is refused for them; the isLoadingMore check
        // stops overlapping requests.
        if (_isLoadingMore.value || localIdOf(details.id) != null) return
        // Set before launching so a second call made right after already sees it.
        _isLoadingMore.value = true
        viewModelScope.launch {
            try {
                // The repository returns the new videos and the next token, which becomes the
                // details' nextPage.
                val (more, next) = videoRepository.getPlaylistVideosPage(details.id, page)
                // Appends to the details captured at the start and drops repeated ids, e.g.
                // existing [a, b] plus page [b, c] gives [a, b, c].
                val videos = (details.videos + more).distinctBy { it.id }
                _uiState.value = PlaylistUiState.Success(details.copy(videos = videos, nextPage = next))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failed page leaves the loaded list untouched and only reports the error as a
                // snackbar message.
                _snackbarMessage.emit(PlayTubeError.from(e).message)
            }
            // Reached after success or an ordinary failure, so a later scroll can ask again; a
            // cancellation skips it.
            _isLoadingMore.value = false
        }
    }

    fun togglePlaylistFavorite() {
        // Only remote playlists can be favorited; the favorite record is built from the loaded
        // details, and the boolean the use case returns picks the message.
        val details = (_uiState.value as? PlaylistUiState.Success)?.details ?: return
        if (localIdOf(details.id) != null) return
        viewModelScope.launch {
            val isFavorite = togglePlaylistFavoriteUseCase(
                PlaylistItem(
                    id = details.id,
                    title = details.title,
                    thumbnailUrl = details.thumbnailUrl,
                    uploaderName = details.uploaderName,
                    uploaderUrl = details.uploaderUrl,
                    streamCount = details.streamCount,
                )
            )
            _snackbarMessage.emit(if (isFavorite) "Added to favorites" else "Removed from favorites")
        }
    }

    fun removeFromPlaylist(video: VideoItem) {
        // Resolves the numeric id of a loaded local playlist, and does nothing when nothing is
        // loaded or the playlist is remote.
        val localId = (_uiState.value as? PlaylistUiState.Success)?.details?.id?.let(::localIdOf) ?: return
        viewModelScope.launch {
            libraryRepository.removeVideoFromLocalPlaylist(localId, video.id)
            _snackbarMessage.emit("Removed from playlist")
        }
    }

    fun toggleFavorite(video: VideoItem) {
        // No state is set here; the favorite marks the screen shows come from favoriteIds.
        viewModelScope.launch { toggleFavoriteUseCase(video) }
    }

    fun onDownloadClick(video: VideoItem) {
        viewModelScope.launch {
            // _downloadState is the receiver of loadDownloadStreams, which is given a loader that
            // calls getVideoStreamsUseCase for the requested video.
            _downloadState.loadDownloadStreams(video) { getVideoStreamsUseCase(it) }
        }
    }

    fun dismissDownload() {
        _downloadState.value = DownloadDialogState.Idle
    }

    fun startDownload(video: VideoItem, stream: StreamItem, isAdaptive: Boolean, streams: StreamBundle) {
        viewModelScope.launch {
            try {
                // For adaptive streams an audio URL for the stream's format is taken from the same
                // bundle and passed along; otherwise null is passed.
                downloadVideoUseCase(
                    video.id, stream.url, video.title, video.thumbnailUrl, video.uploaderName,
                    stream.quality, stream.format, if (isAdaptive) streams.audioUrlFor(stream.format) else null,
                )
                _snackbarMessage.emit("Downloading started")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _snackbarMessage.emit(PlayTubeError.from(e).message)
            }
            // The dialog closes whether the download started or failed, but not when the coroutine
            // is cancelled.
            _downloadState.value = DownloadDialogState.Idle
        }
    }

    /**
     * Returns the number after "local:" or null; "local:abc" also gives null, so callers treat it
     * like a remote id.
     */
    private fun localIdOf(playlistId: String): Int? =
        if (playlistId.startsWith(LOCAL_PREFIX)) playlistId.removePrefix(LOCAL_PREFIX).toIntOrNull() else null

    private companion object {
        const val LOCAL_PREFIX = "local:"
    }
}
