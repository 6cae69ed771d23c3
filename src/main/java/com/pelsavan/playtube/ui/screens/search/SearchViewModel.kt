package com.pelsavan.playtube.ui.screens.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelsavan.playtube.data.local.PreferencesManager
import com.pelsavan.playtube.data.local.SearchHistoryEntity
import com.pelsavan.playtube.domain.model.SearchItem
import com.pelsavan.playtube.domain.model.SearchSort
import com.pelsavan.playtube.domain.model.StreamBundle
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.domain.repository.LibraryRepository
import com.pelsavan.playtube.domain.repository.SearchRepository
import com.pelsavan.playtube.domain.repository.VideoRepository
import com.pelsavan.playtube.domain.usecase.DownloadVideoUseCase
import com.pelsavan.playtube.domain.usecase.GetVideoStreamsUseCase
import com.pelsavan.playtube.domain.usecase.SearchVideosUseCase
import com.pelsavan.playtube.domain.usecase.ToggleFavoriteUseCase
import com.pelsavan.playtube.domain.usecase.ToggleSubscriptionUseCase
import com.pelsavan.playtube.ui.components.DownloadDialogState
import com.pelsavan.playtube.ui.components.loadDownloadStreams
import com.pelsavan.playtube.utils.PlayTubeError
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.schabi.newpipe.extractor.Page

@OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val searchVideosUseCase: SearchVideosUseCase,
    internal val searchRepository: SearchRepository,
    private val libraryRepository: LibraryRepository,
    private val preferencesManager: PreferencesManager,
    private val toggleFavoriteUseCase: ToggleFavoriteUseCase,
    internal val toggleSubscriptionUseCase: ToggleSubscriptionUseCase,
    private val getVideoStreamsUseCase: GetVideoStreamsUseCase,
    internal val downloadVideoUseCase: DownloadVideoUseCase,
    private val videoRepository: VideoRepository,
) : ViewModel() {

    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query.asStateFlow()

    // Each query gets its own inner flow, so a failed lookup clears the list without ending the pipeline.
    val suggestions: StateFlow<List<String>> = _query
        .debounce(250)
        .flatMapLatest { q ->
            flow<List<String>> { SuggestionsTransform(this@SearchViewModel)(this, q) }.catch { emit(emptyList()) }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _uiState = MutableStateFlow<SearchUiState>(SearchUiState.Initial)
    private val _sortOrder = MutableStateFlow(SearchSort.RELEVANCE)
    val sortOrder: StateFlow<SearchSort> = _sortOrder.asStateFlow()

    val uiState: StateFlow<SearchUiState> = combine(
        _uiState, _sortOrder, libraryRepository.getHistory(), libraryRepository.getSubscriptions(),
    ) { state, sort, history, subscriptions ->
        state.applyPostProcessing(sort, history, subscriptions, publicOnly = false)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, SearchUiState.Initial)

    val searchHistory: StateFlow<List<SearchHistoryEntity>> = libraryRepository.getSearchHistory()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val searchHistoryPaused: StateFlow<Boolean> = preferencesManager.searchHistoryPaused
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)
    val isGridView: StateFlow<Boolean> = preferencesManager.searchGridView
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    internal val _snackbarMessage = MutableSharedFlow<String>(extraBufferCapacity = 4)
    val snackbarMessage: SharedFlow<String> = _snackbarMessage

    internal val _downloadState = MutableStateFlow<DownloadDialogState>(DownloadDialogState.Idle)
    val downloadState: StateFlow<DownloadDialogState> = _downloadState.asStateFlow()

    private var routeQuery: String? = null
    private var submittedQuery = ""
    private var nextPage: Page? = null
    private var searchJob: Job? = null

    fun onQueryChange(text: String) {
        _query.value = text
    }

    // NavGraph calls this whenever the entry is shown again; only a new route query runs.
    fun search(query: String) {
        if (query == routeQuery) return
        routeQuery = query
        submit(query)
    }

    fun submit(query: String) {
        val q = query.trim()
        _query.value = q
        // A blank query (the Search tab) shows the recent searches and runs nothing.
        if (q.isEmpty()) {
            searchJob?.cancel()
            _uiState.value = SearchUiState.Initial
            return
        }
        submittedQuery = q
        searchJob?.cancel()
        _uiState.value = SearchUiState.Loading
        searchJob = viewModelScope.launch {
            libraryRepository.addSearchQuery(q, paused = preferencesManager.searchHistoryPaused.first())
            try {
                val result = searchVideosUseCase(q)
                nextPage = result.nextPage
                _uiState.value = SearchUiState.Success(result.items.distinctBy(::itemKey))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.value = SearchUiState.Error(PlayTubeError.from(e))
            }
        }
    }

    fun retry() = submit(submittedQuery)

    fun loadMore() {
        val current = _uiState.value as? SearchUiState.Success ?: return
        val page = nextPage ?: return
        if (current.isLoadingMore || searchJob?.isActive == true) return
        _uiState.value = current.copy(isLoadingMore = true)
        searchJob = viewModelScope.launch {
            try {
                val result = searchVideosUseCase(submittedQuery, page)
                nextPage = result.nextPage
                _uiState.value = SearchUiState.Success((current.items + result.items).distinctBy(::itemKey))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.value = current
                _snackbarMessage.emit(PlayTubeError.from(e).message)
            }
        }
    }

    fun setSortOrder(sort: SearchSort) {
        _sortOrder.value = sort
    }

    fun toggleGridView() {
        viewModelScope.launch { preferencesManager.setSearchGridView(!isGridView.value) }
    }

    fun setSearchHistoryPaused(paused: Boolean) {
        viewModelScope.launch { preferencesManager.setSearchHistoryPaused(paused) }
    }

    fun deleteSearchHistory(item: SearchHistoryEntity) {
        viewModelScope.launch { libraryRepository.deleteSearchHistory(item) }
    }

    fun clearSearchHistory() {
        viewModelScope.launch { libraryRepository.clearSearchHistory() }
    }

    fun toggleFavorite(item: SearchItem) {
        val video = (item as? SearchItem.Video)?.video ?: return
        viewModelScope.launch { toggleFavoriteUseCase(video) }
    }

    fun toggleSubscription(channel: SearchItem.Channel) {
        viewModelScope.launch { ToggleSubscriptionCoroutine(channel, this@SearchViewModel).toggle() }
    }

    // Streams are fetched first so the sheet can offer the real qualities.
    fun requestDownload(video: VideoItem) {
        viewModelScope.launch { _downloadState.loadDownloadStreams(video) { getVideoStreamsUseCase(it) } }
    }

    fun startDownload(
        video: VideoItem, url: String, quality: String, format: String?, isAdaptive: Boolean, bundle: StreamBundle,
    ) {
        viewModelScope.launch {
            try {
                DownloadCoroutine(isAdaptive, format, bundle, this@SearchViewModel, video, url, quality).download()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _downloadState.value = DownloadDialogState.Idle
                _snackbarMessage.emit(e.message ?: "Download failed")
            }
        }
    }

    fun dismissDownload() {
        _downloadState.value = DownloadDialogState.Idle
    }
}

// One key per result; also used to drop repeats that a next page may bring.
internal fun itemKey(item: SearchItem): String = when (item) {
    is SearchItem.Video -> "v:" + item.video.id
    is SearchItem.Channel -> "c:" + item.id
    is SearchItem.Playlist -> "p:" + item.playlist.id
}
