package com.pelsavan.playtube.ui.screens.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelsavan.playtube.domain.model.StreamBundle
import com.pelsavan.playtube.domain.model.StreamItem
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.domain.repository.LibraryRepository
import com.pelsavan.playtube.domain.repository.VideoRepository
import com.pelsavan.playtube.domain.usecase.DownloadVideoUseCase
import com.pelsavan.playtube.domain.usecase.GetRecommendationsUseCase
import com.pelsavan.playtube.domain.usecase.GetTrendingVideosUseCase
import com.pelsavan.playtube.domain.usecase.GetVideoStreamsUseCase
import com.pelsavan.playtube.domain.usecase.MarkNotInterestedUseCase
import com.pelsavan.playtube.domain.usecase.ToggleFavoriteUseCase
import com.pelsavan.playtube.ui.components.DownloadDialogState
import com.pelsavan.playtube.ui.components.audioUrlFor
import com.pelsavan.playtube.ui.components.loadDownloadStreams
import com.pelsavan.playtube.utils.HistoryUtils
import com.pelsavan.playtube.utils.PlayTubeError
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

sealed interface HomeUiState {
    data object Loading : HomeUiState
    data class Success(val videos: List<VideoItem>) : HomeUiState
    data class Error(val message: String) : HomeUiState
}

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val libraryRepository: LibraryRepository,
    private val toggleFavoriteUseCase: ToggleFavoriteUseCase,
    private val getVideoStreamsUseCase: GetVideoStreamsUseCase,
    private val downloadVideoUseCase: DownloadVideoUseCase,
    private val videoRepository: VideoRepository,
    private val getRecommendationsUseCase: GetRecommendationsUseCase,
    private val markNotInterestedUseCase: MarkNotInterestedUseCase,
    private val getTrendingVideosUseCase: GetTrendingVideosUseCase,
) : ViewModel() {

    private val _feed = MutableStateFlow<HomeUiState>(HomeUiState.Loading)

    // Blacklisted videos stay out even when a refresh brings them back; history marks progress.
    val uiState: StateFlow<HomeUiState> = combine(
        _feed, libraryRepository.getBlacklistedIds(), libraryRepository.getHistory(),
    ) { feed, blocked, history ->
        if (feed is HomeUiState.Success) {
            HomeUiState.Success(HistoryUtils.applyHistory(feed.videos.filter { it.id !in blocked }, history))
        } else feed
    }.stateIn(viewModelScope, SharingStarted.Eagerly, HomeUiState.Loading)

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _snackbarMessage = MutableSharedFlow<String>(extraBufferCapacity = 4)
    val snackbarMessage: SharedFlow<String> = _snackbarMessage

    private val _downloadState = MutableStateFlow<DownloadDialogState>(DownloadDialogState.Idle)
    val downloadState: StateFlow<DownloadDialogState> = _downloadState.asStateFlow()

    private var loadJob: Job? = null

    init {
        load()
    }

    fun refresh() {
        _isRefreshing.value = true
        load()
    }

    fun retry() {
        _feed.value = HomeUiState.Loading
        load()
    }

    // Recommendations come back empty with no interests or when paused; trending fills in then.
    private fun load() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                val videos = getRecommendationsUseCase().ifEmpty { getTrendingVideosUseCase() }
                _feed.value = HomeUiState.Success(videos.distinctBy { it.id })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val message = PlayTubeError.from(e).message
                // A failed refresh keeps the feed already shown.
                if (_feed.value is HomeUiState.Success) _snackbarMessage.emit(message) else _feed.value = HomeUiState.Error(message)
            } finally {
                _isRefreshing.value = false
            }
        }
    }

    fun toggleFavorite(video: VideoItem) {
        viewModelScope.launch { toggleFavoriteUseCase(video) }
    }

    fun markNotInterested(video: VideoItem) {
        viewModelScope.launch {
            markNotInterestedUseCase(video)
            _snackbarMessage.emit("You won't see this video again")
        }
    }

    fun requestDownload(video: VideoItem) {
        viewModelScope.launch { _downloadState.loadDownloadStreams(video) { getVideoStreamsUseCase(it) } }
    }

    fun dismissDownload() {
        _downloadState.value = DownloadDialogState.Idle
    }

    fun startDownload(video: VideoItem, stream: StreamItem, isAdaptive: Boolean, bundle: StreamBundle) {
        _downloadState.value = DownloadDialogState.Idle
        viewModelScope.launch {
            try {
                downloadVideoUseCase(
                    video.id, stream.url, video.title, video.thumbnailUrl, video.uploaderName,
                    stream.quality, stream.format, if (isAdaptive) bundle.audioUrlFor(stream.format) else null,
                )
                _snackbarMessage.emit("Downloading started")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _snackbarMessage.emit(e.message ?: "Download failed")
            }
        }
    }
}
