/*
 * Holds the channel screen's state. One ui state flow goes from Loading to Success or Error,
 * alongside a snackbar message stream, the download dialog state and a subscription flag. load
 * fetches the details, records the id subscriptions are stored under, and drops duplicate videos.
 * loadNextPage appends further pages and uses isFetchingNextPage to keep fetches from overlapping.
 * Subscription, favorite and download actions each run in viewModelScope and report through the
 * snackbar stream.
 */
package com.pelsavan.playtube.ui.screens.channel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.domain.model.ChannelDetails
import com.pelsavan.playtube.domain.model.StreamBundle
import com.pelsavan.playtube.domain.model.StreamItem
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.domain.repository.LibraryRepository
import com.pelsavan.playtube.domain.repository.VideoRepository
import com.pelsavan.playtube.domain.usecase.DownloadVideoUseCase
import com.pelsavan.playtube.domain.usecase.GetChannelDetailsUseCase
import com.pelsavan.playtube.domain.usecase.GetVideoStreamsUseCase
import com.pelsavan.playtube.domain.usecase.IsSubscribedUseCase
import com.pelsavan.playtube.domain.usecase.ToggleFavoriteUseCase
import com.pelsavan.playtube.domain.usecase.ToggleSubscriptionUseCase
import com.pelsavan.playtube.ui.components.DownloadDialogState
import com.pelsavan.playtube.ui.components.audioUrlFor
import com.pelsavan.playtube.ui.components.loadDownloadStreams
import com.pelsavan.playtube.utils.PlayTubeError
import com.pelsavan.playtube.utils.VideoUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import javax.inject.Inject

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class ChannelViewModel @Inject constructor(
    private val getChannelDetailsUseCase: GetChannelDetailsUseCase,
    private val isSubscribedUseCase: IsSubscribedUseCase,
    private val toggleSubscriptionUseCase: ToggleSubscriptionUseCase,
    private val libraryRepository: LibraryRepository,
    private val videoRepository: VideoRepository,
    private val toggleFavoriteUseCase: ToggleFavoriteUseCase,
    private val getVideoStreamsUseCase: GetVideoStreamsUseCase,
    private val downloadVideoUseCase: DownloadVideoUseCase,
) : ViewModel() {

    /**
     * Starts as Loading, so the screen shows a spinner before the first load has run.
     */
    private val _uiState = MutableStateFlow<ChannelUiState>(ChannelUiState.Loading)
    val uiState: StateFlow<ChannelUiState> = _uiState.asStateFlow()

    /**
     * No replay or buffer: with no collector an emitted message is dropped, and with a collector
     * emit waits until it is received.
     */
    private val _snackbarMessage = MutableSharedFlow<String>()
    val snackbarMessage: Flow<String> = _snackbarMessage.asSharedFlow()

    private val _downloadState = MutableStateFlow<DownloadDialogState>(DownloadDialogState.Idle)
    val downloadState: StateFlow<DownloadDialogState> = _downloadState.asStateFlow()

    // The id the service resolved, which is what subscriptions store.
    private val channelId = MutableStateFlow<String?>(null)
    /**
     * Set before the coroutine starts, so a second call for the same url during a running load is
     * skipped, since the state is Loading rather than Error.
     */
    private var requestedUrl: String? = null

    /**
     * flatMapLatest drops the previous channel's query when channelId changes.
     * WhileSubscribed(5_000) keeps the upstream running five seconds after the last collector
     * leaves. The value is false until the first result arrives.
     */
    val isSubscribed: StateFlow<Boolean> = channelId.filterNotNull()
        .flatMapLatest { isSubscribedUseCase(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /** channelUrl may be a channel URL or a bare channel id. Loads once per url unless retried. */
    fun load(channelUrl: String, force: Boolean = false) {
        // Example: after load("x") succeeds, load("x") returns, load("x") after an Error reloads,
        // load("x", force = true) always reloads, and load("y") always reloads.
        if (!force && channelUrl == requestedUrl && _uiState.value !is ChannelUiState.Error) return
        requestedUrl = channelUrl
        viewModelScope.launch {
            _uiState.value = ChannelUiState.Loading
            _uiState.value = try {
                val details = getChannelDetailsUseCase(channelUrl)
                // Set only on success, so after an error isSubscribed keeps following the previous
                // id, if any.
                channelId.value = subscriptionIdOf(details)
                ChannelUiState.Success(details.copy(videos = details.videos.distinctBy { it.id }))
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope is not reported as an Error state.
                throw e
            } catch (e: Exception) {
                ChannelUiState.Error(PlayTubeError.from(e))
            }
        }
    }

    fun loadNextPage() {
        // Paging needs a Success state, a non-null nextPage and no fetch in flight. The flag is
        // set before launching, so a second call right after this one returns.
        val state = _uiState.value as? ChannelUiState.Success ?: return
        val page = state.details.nextPage ?: return
        if (state.isFetchingNextPage) return
        _uiState.value = state.copy(isFetchingNextPage = true)
        viewModelScope.launch {
            try {
                val (more, next) = videoRepository.getChannelVideosPage(state.details.id, page)
                // Re-read because the state may have changed during the fetch. The captured state
                // is used only if it is no longer Success. The rebuilt Success leaves
                // isFetchingNextPage to the constructor's default.
                val current = (_uiState.value as? ChannelUiState.Success)?.details ?: state.details
                // Example: current ids a, b, c plus a page of c, d give a, b, c, d.
                val videos = (current.videos + more).distinctBy { it.id }
                _uiState.value = ChannelUiState.Success(current.copy(videos = videos, nextPage = next))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Restores the state captured before the fetch with the flag off, so a later
                // scroll can try the same page again.
                _uiState.value = state.copy(isFetchingNextPage = false)
                _snackbarMessage.emit(PlayTubeError.from(e).message)
            }
        }
    }

    fun toggleSubscription() {
        val details = (_uiState.value as? ChannelUiState.Success)?.details ?: return
        viewModelScope.launch {
            // The use case's result is the new subscription state and picks the message.
            // isSubscribed updates through its own flow, not here.
            val subscribed = toggleSubscriptionUseCase(
                SubscriptionEntity(
                    channelId = subscriptionIdOf(details),
                    name = details.name,
                    thumbnailUrl = details.avatarUrl,
                    subscriberCount = details.subscriberCount,
                )
            )
            _snackbarMessage.emit(if (subscribed) "Subscribed to ${details.name}" else "Unsubscribed from ${details.name}")
        }
    }

    // Subscriptions keep the bare channel id, as search stores them, so every screen matches.
    private fun subscriptionIdOf(details: ChannelDetails): String =
        VideoUtils.extractChannelId(details.url) ?: VideoUtils.extractChannelId(details.id) ?: details.id

    fun toggleFavorite(video: VideoItem) {
        // Nothing is reported back here; the library's favorite ids are read by the screen from
        // LibraryViewModel.
        viewModelScope.launch { toggleFavoriteUseCase(video) }
    }

    fun onDownloadClick(video: VideoItem) {
        viewModelScope.launch {
            // getVideoStreamsUseCase is passed in as the loader for the dialog state.
            _downloadState.loadDownloadStreams(video) { getVideoStreamsUseCase(it) }
        }
    }

    fun dismissDownload() {
        _downloadState.value = DownloadDialogState.Idle
    }

    fun startDownload(video: VideoItem, stream: StreamItem, isAdaptive: Boolean, streams: StreamBundle) {
        viewModelScope.launch {
            try {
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
            // Runs after success or a reported failure, but not after cancellation, which is
            // rethrown first.
            _downloadState.value = DownloadDialogState.Idle
        }
    }
}
