/*
 * Builds the subscriptions screen's state from two kinds of feed: one all feed that merges every
 * subscribed channel, and one feed per channel, created on demand. The selected channel id decides
 * which feed reaches uiState. The library repository supplies the subscriptions and the cached all
 * feed at init. runThoroughSearch makes one chunked pass over every subscription, and after it
 * subscription changes are applied to the all feed incrementally. Failed fetches become an error
 * inside the feed or an offline flag, while downloads use their own dialog state and snackbar
 * stream.
 */
package com.pelsavan.playtube.ui.screens.subscriptions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.domain.model.StreamBundle
import com.pelsavan.playtube.domain.model.StreamItem
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.domain.repository.LibraryRepository
import com.pelsavan.playtube.domain.repository.VideoRepository
import com.pelsavan.playtube.domain.usecase.DownloadVideoUseCase
import com.pelsavan.playtube.domain.usecase.GetVideoStreamsUseCase
import com.pelsavan.playtube.domain.usecase.ToggleFavoriteUseCase
import com.pelsavan.playtube.ui.components.DownloadDialogState
import com.pelsavan.playtube.ui.components.loadDownloadStreams
import com.pelsavan.playtube.utils.PlayTubeError
import com.pelsavan.playtube.utils.VideoUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Every coroutine here runs in viewModelScope, so all loads stop when the view model is cleared.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class SubscriptionsFeedViewModel @Inject constructor(
    private val libraryRepository: LibraryRepository,
    internal val videoRepository: VideoRepository,
    private val toggleFavoriteUseCase: ToggleFavoriteUseCase,
    private val getVideoStreamsUseCase: GetVideoStreamsUseCase,
    internal val downloadVideoUseCase: DownloadVideoUseCase,
) : ViewModel() {

    /**
     * This flow has no replay and no buffer, so a message emitted while nobody collects is
     * dropped.
     */
    internal val _snackbarMessage = MutableSharedFlow<String>()
    val snackbarMessage: Flow<String> = _snackbarMessage.asSharedFlow()

    /**
     * Idle closes the download dialog; dismissDownload and a failed startDownload both reset the
     * state to it.
     */
    internal val _downloadState = MutableStateFlow<DownloadDialogState>(DownloadDialogState.Idle)
    val downloadState: StateFlow<DownloadDialogState> = _downloadState.asStateFlow()

    /**
     * The initial empty list is a placeholder, which the drop(1) in init skips.
     */
    internal val _subscriptions = MutableStateFlow<List<SubscriptionEntity>>(emptyList())
    /**
     * null selects the all feed; a channel id selects that channel's cached feed.
     */
    internal val _selectedChannelId = MutableStateFlow<String?>(null)
    internal val _allFeedState = MutableStateFlow(FeedState())

    // One feed per selected bubble, kept while the view model lives.
    internal val _channelFeedsCache = HashMap<String, MutableStateFlow<FeedState>>()

    // The service gives no connectivity signal here: a fetch where every channel failed counts as offline.
    private val _isOffline = MutableStateFlow(false)
    /**
     * null while no thorough search runs; otherwise the fraction of chunks finished, from 0 to 1.
     */
    private val _thoroughProgress = MutableStateFlow<Float?>(null)

    /**
     * flatMapLatest stops collecting the previous feed on each selection change, so only the
     * selected feed's updates reach uiState.
     */
    private val activeFeed: Flow<FeedState> =
        _selectedChannelId.flatMapLatest { id -> if (id == null) _allFeedState else feedFor(id) }

    /**
     * A non-null progress sets isThoroughSearching, and null maps to progress 0.
     * WhileSubscribed(5_000) keeps the upstream alive for 5 seconds after the last collector
     * leaves.
     */
    val uiState: StateFlow<SubscriptionsFeedUIState> = SubscriptionsFeedCombined(
        arrayOf(
            _selectedChannelId,
            _subscriptions,
            activeFeed,
            _isOffline,
            flowOf(1f),
            libraryRepository.getHistory(),
        )
    ).combine(_thoroughProgress) { state, progress ->
        state.copy(isThoroughSearching = progress != null, thoroughSearchProgress = progress ?: 0f)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SubscriptionsFeedUIState())

    init {
        // Reads the all feed cached under ALL_FEED_KEY, the same key that publishAllFeed writes.
        viewModelScope.launch {
            libraryRepository.getFeedCache(ALL_FEED_KEY).collect(FeedCacheCollector(this@SubscriptionsFeedViewModel))
        }
        viewModelScope.launch {
            libraryRepository.getSubscriptions().collect(SubscriptionListCollector(this@SubscriptionsFeedViewModel))
        }
        // The first value is the empty placeholder, not an unsubscribe from every channel.
        viewModelScope.launch { _subscriptions.drop(1).collect { followSubscriptionChanges(it) } }
    }

    // After the thorough search, a new subscription adds its channel to the all feed and an
    // unsubscribe drops its videos, without a full refresh.
    private suspend fun followSubscriptionChanges(subs: List<SubscriptionEntity>) {
        // Nothing is diffed until runThoroughSearch has set the flag and seeded feedChannelIds,
        // the set this diff is taken against.
        if (!isThoroughSearchDone) return
        // Example: feedChannelIds {A, B} and subs [B, C] give added [C] and removed {A}, which
        // leaves feedChannelIds as {B, C}.
        val ids = subs.map { it.channelId }.toSet()
        val added = subs.filter { it.channelId !in feedChannelIds }
        val removed = feedChannelIds - ids
        feedChannelIds.retainAll(ids)
        feedChannelIds += added.map { it.channelId }
        val newVideos = if (added.isEmpty()) emptyList() else coroutineScope { chunkVideos(this, added) }
        val current = _allFeedState.value.videos
        // A video with no uploader URL is always kept. Otherwise the id parsed from a /channel/
        // URL, or the whole URL when none parses, is matched against the removed ids.
        val kept = current.filterNot { v ->
            val url = v.uploaderUrl ?: return@filterNot false
            (VideoUtils.extractChannelId(url) ?: url) in removed
        }
        // Publishing also writes the cache, so it is skipped when no video was dropped or added.
        if (kept.size != current.size || newVideos.isNotEmpty()) {
            // distinctBy keeps the first occurrence, so a kept video wins over a fetched copy with
            // the same id.
            publishAllFeed((kept + newVideos).distinctBy { it.id }.sortedWith(UploadDateDescendingComparator()))
        }
    }

    private fun feedFor(channelId: String): MutableStateFlow<FeedState> =
        _channelFeedsCache.getOrPut(channelId) { MutableStateFlow(FeedState()) }

    fun selectChannel(channelId: String?) {
        _selectedChannelId.value = channelId
        // Only a feed with no videos is loaded, so returning to a loaded channel shows its cached
        // list without a request.
        if (channelId != null && feedFor(channelId).value.videos.isEmpty()) {
            val feed = feedFor(channelId)
            viewModelScope.launch {
                // fetchSubscriptionsFeed catches every non-cancellation error into the feed, so
                // isLoading is cleared after a failure too.
                feed.update { it.copy(isLoading = true, error = null) }
                fetchSubscriptionsFeed(true)
                feed.update { it.copy(isLoading = false) }
            }
        }
    }

    fun refresh() {
        val id = _selectedChannelId.value
        val feed = if (id == null) _allFeedState else feedFor(id)
        // A refresh already running on this feed is not started a second time.
        if (feed.value.isRefreshing) return
        viewModelScope.launch { loadSubscriptionsFeedWith(feed) }
    }

    fun loadMore() {
        val id = _selectedChannelId.value
        val feed = if (id == null) _allFeedState else feedFor(id)
        // A null nextPage means the last page was reached, and a page load already in flight is
        // not repeated.
        if (feed.value.isLoadingMore || feed.value.nextPage == null) return
        viewModelScope.launch { loadMoreFeed(id) }
    }

    /** refresh = first page again; otherwise the next page of the selected channel's feed. */
    internal suspend fun fetchSubscriptionsFeed(refresh: Boolean) {
        val channelId = _selectedChannelId.value
        // The all feed has no paging here: a refresh refetches it, and a next-page request does
        // nothing.
        if (channelId == null) {
            if (refresh) fetchAllFeed()
            return
        }
        val feed = feedFor(channelId)
        try {
            val (videos, next) = if (refresh) {
                videoRepository.getChannelDetails(channelId).let { it.videos to it.nextPage }
            } else {
                // This return leaves the function with the feed unchanged when no page is left.
                val page = feed.value.nextPage ?: return
                videoRepository.getChannelVideosPage(channelId, page).let { (more, next) -> feed.value.videos + more to next }
            }
            // The whole list is deduplicated and re-sorted, so an appended page merges into a
            // single order.
            val sorted = videos.distinctBy { it.id }.sortedWith(RawUploadDateDescendingComparator())
            feed.update { it.copy(videos = sorted, nextPage = next, error = null) }
            _isOffline.value = false
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val error = PlayTubeError.from(e)
            feed.update { it.copy(error = error) }
            // Only a Network error, which comes from an IOException, marks the screen offline; any
            // other error clears the flag.
            _isOffline.value = error is PlayTubeError.Network
        }
    }

    // Every channel at once; the feed is replaced only when something came back.
    private suspend fun fetchAllFeed() {
        val subs = _subscriptions.value
        if (subs.isEmpty()) {
            _allFeedState.update { it.copy(videos = emptyList(), error = null) }
            return
        }
        // feedChannelIds is reset to the current subscriptions, so later incremental diffs start
        // from this fetch.
        feedChannelIds.clear()
        feedChannelIds += subs.map { it.channelId }
        val newVideos = mutableListOf<VideoItem>()
        val gotAny = coroutineScope { FetchSubscriptionsFeedAction(this@SubscriptionsFeedViewModel, subs, newVideos).execute(this) }
        _isOffline.value = !gotAny
        // When nothing came back, the old videos stay on screen and only the offline flag changes.
        if (gotAny) publishAllFeed(newVideos.distinctBy { it.id }.sortedWith(UploadDateDescendingComparator()))
    }

    private suspend fun publishAllFeed(videos: List<VideoItem>) {
        _allFeedState.update { it.copy(videos = videos, error = null) }
        libraryRepository.saveFeedCache(ALL_FEED_KEY, videos)
    }

    /** The first full pass over every subscription, in chunks, with progress; once per process. */
    internal fun runThoroughSearch(subs: List<SubscriptionEntity>) {
        // The flag and the channel set are written before the search starts, so
        // followSubscriptionChanges already diffs against these channels while the search runs.
        isThoroughSearchDone = true
        feedChannelIds.clear()
        feedChannelIds += subs.map { it.channelId }
        viewModelScope.launch {
            _thoroughProgress.value = 0f
            // isLoading becomes true only when nothing is cached, and that decides below whether
            // chunks appear one by one.
            _allFeedState.update { it.copy(isLoading = it.videos.isEmpty(), error = null) }
            // Example: 20 subscriptions make chunks of 8, 8 and 4, and progress goes 1/3, 2/3,
            // then 1.
            val chunks = subs.chunked(CHUNK_SIZE)
            val found = mutableListOf<VideoItem>()
            chunks.forEachIndexed { index, chunk ->
                found += coroutineScope { chunkVideos(this, chunk) }
                _thoroughProgress.value = (index + 1f) / chunks.size
                // With nothing cached, show each chunk as it arrives.
                if (_allFeedState.value.videos.isEmpty() || _allFeedState.value.isLoading) {
                    _allFeedState.update {
                        it.copy(videos = found.distinctBy { v -> v.id }.sortedWith(RawUploadDateDescendingComparator()))
                    }
                }
            }
            // An empty result counts as offline and leaves the cached feed in place.
            _isOffline.value = found.isEmpty()
            if (found.isNotEmpty()) publishAllFeed(found.distinctBy { it.id }.sortedWith(RawUploadDateDescendingComparator()))
            _allFeedState.update { it.copy(isLoading = false) }
            _thoroughProgress.value = null
        }
    }

    fun toggleFavorite(video: VideoItem) {
        viewModelScope.launch { toggleFavoriteUseCase(video) }
    }

    fun onDownloadClick(video: VideoItem) {
        viewModelScope.launch {
            _downloadState.loadDownloadStreams(video) { getVideoStreamsUseCase(it) }
        }
    }

    fun dismissDownload() {
        _downloadState.value = DownloadDialogState.Idle
    }

    fun startDownload(video: VideoItem, stream: StreamItem, isAdaptive: Boolean, streams: StreamBundle) {
        viewModelScope.launch {
            // Any failure closes the dialog and emits the mapped error message, while cancellation
            // is rethrown untouched.
            try {
                DownloadVideoAction(this@SubscriptionsFeedViewModel, video, stream.url, stream.quality, stream.format, isAdaptive, streams).execute()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _downloadState.value = DownloadDialogState.Idle
                _snackbarMessage.emit(PlayTubeError.from(e).message)
            }
        }
    }

    companion object {
        private const val ALL_FEED_KEY = "subscriptions_all"
        /**
         * The number of subscriptions fetched per thorough-search chunk, and so the size of one
         * progress step.
         */
        private const val CHUNK_SIZE = 8

        /** Process-wide: the thorough search runs on the first subscriptions seen after start only. */
        @Volatile
        var isThoroughSearchDone = false

        // The channels the cached all feed was built from; process-wide like the flag above.
        private val feedChannelIds = mutableSetOf<String>()
    }
}
