/*
 * Manages one video at a time for the player screens. A load first looks for a completed download,
 * falls back to fetching streams, picks a stream and hands it to PlaybackManager. It then fills in
 * the favorite, saved, subscription and sponsor state. Player events come back through collectors
 * started in init, which read and write this class's public vars and internal flows, so those
 * fields are state shared with the collectors. Loads and recoveries run in loadJob or retryJob,
 * each cancelling the previous one. Settings reach the player at once and are persisted through
 * PreferencesManager, whose flows feed back in.
 */
package com.pelsavan.playtube.ui.screens.player

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlayer
import com.pelsavan.playtube.data.local.DownloadEntity
import com.pelsavan.playtube.data.local.DownloadStatus
import com.pelsavan.playtube.data.local.PreferencesManager
import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.domain.model.StreamBundle
import com.pelsavan.playtube.domain.model.StreamItem
import com.pelsavan.playtube.domain.model.SubtitleItem
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.domain.repository.DownloadRepository
import com.pelsavan.playtube.domain.repository.LibraryRepository
import com.pelsavan.playtube.domain.repository.VideoRepository
import com.pelsavan.playtube.domain.usecase.AddToHistoryUseCase
import com.pelsavan.playtube.domain.usecase.DownloadVideoUseCase
import com.pelsavan.playtube.domain.usecase.GetSponsorSegmentsUseCase
import com.pelsavan.playtube.domain.usecase.GetVideoStreamsUseCase
import com.pelsavan.playtube.domain.usecase.IsFavoriteUseCase
import com.pelsavan.playtube.domain.usecase.IsSavedUseCase
import com.pelsavan.playtube.domain.usecase.IsSubscribedUseCase
import com.pelsavan.playtube.domain.usecase.ToggleFavoriteUseCase
import com.pelsavan.playtube.domain.usecase.ToggleSubscriptionUseCase
import com.pelsavan.playtube.domain.usecase.UpdateUserInterestsUseCase
import com.pelsavan.playtube.domain.usecase.UpdateWatchProgressUseCase
import com.pelsavan.playtube.ui.components.DownloadDialogState
import com.pelsavan.playtube.ui.components.loadDownloadStreams
import com.pelsavan.playtube.utils.ConnectivityObserver
import com.pelsavan.playtube.utils.PlayTubeError
import com.pelsavan.playtube.utils.VideoUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The one activity-scoped player: loads a video's streams (or its downloaded file), drives the
 * shared PlaybackManager and keeps the state the player overlay and mini player show.
 */
@HiltViewModel
class PlayerViewModel @Inject constructor(
    @ApplicationContext context: Context,
    private val getVideoStreamsUseCase: GetVideoStreamsUseCase,
    internal val downloadVideoUseCase: DownloadVideoUseCase,
    internal val downloadRepository: DownloadRepository,
    private val libraryRepository: LibraryRepository,
    videoRepository: VideoRepository,
    internal val addToHistoryUseCase: AddToHistoryUseCase,
    private val toggleFavoriteUseCase: ToggleFavoriteUseCase,
    internal val isFavoriteUseCase: IsFavoriteUseCase,
    internal val isSavedUseCase: IsSavedUseCase,
    private val toggleSubscriptionUseCase: ToggleSubscriptionUseCase,
    internal val isSubscribedUseCase: IsSubscribedUseCase,
    private val updateWatchProgressUseCase: UpdateWatchProgressUseCase,
    private val updateUserInterestsUseCase: UpdateUserInterestsUseCase,
    internal val getSponsorSegmentsUseCase: GetSponsorSegmentsUseCase,
    internal val preferencesManager: PreferencesManager,
    private val connectivityObserver: ConnectivityObserver,
    internal val playbackManager: PlaybackManager,
    internal val miniPlayerManager: MiniPlayerManager,
    val sleepTimerManager: SleepTimerManager,
    private val queueManager: QueueManager
) : ViewModel() {

    /**
     * Read from PlaybackManager on each access rather than kept here, so every call acts on the
     * manager's current player.
     */
    val player: ExoPlayer get() = playbackManager.player

    internal val _uiState = MutableStateFlow<PlayerUiState>(PlayerUiState.Loading)
    val uiState: StateFlow<PlayerUiState> = _uiState.asStateFlow()

    val currentVideo: StateFlow<VideoItem?> = miniPlayerManager.currentVideo
    val isExpanded: StateFlow<Boolean> = miniPlayerManager.isExpanded
    val upNext: StateFlow<List<VideoItem>> = queueManager.upNext
    val position: StateFlow<Long> = playbackManager.position
    val duration: StateFlow<Long> = playbackManager.duration
    val isPlaying: StateFlow<Boolean> = playbackManager.isPlaying

    internal val _isAutoplayEnabled = MutableStateFlow(true)
    val isAutoplayEnabled: StateFlow<Boolean> = _isAutoplayEnabled.asStateFlow()

    internal val _isCcEnabled = MutableStateFlow(false)
    val isCcEnabled: StateFlow<Boolean> = _isCcEnabled.asStateFlow()

    internal val _selectedSubtitleLanguage = MutableStateFlow<String?>(null)
    val selectedSubtitleLanguage: StateFlow<String?> = _selectedSubtitleLanguage.asStateFlow()

    internal val _isRecovering = MutableStateFlow(false)
    val isRecovering: StateFlow<Boolean> = _isRecovering.asStateFlow()

    /** A playback failure of the loaded video; the page stays, the video area offers a retry. */
    private val _playbackError = MutableStateFlow<PlayTubeError?>(null)
    val playbackError: StateFlow<PlayTubeError?> = _playbackError.asStateFlow()

    /**
     * With no subscriber an emission is dropped, since there is no replay. With a subscriber, up
     * to 8 messages are buffered before emit suspends.
     */
    internal val _snackbarMessage = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val snackbarMessage: SharedFlow<String> = _snackbarMessage.asSharedFlow()

    internal val _downloadState = MutableStateFlow<DownloadDialogState>(DownloadDialogState.Idle)
    val downloadState: StateFlow<DownloadDialogState> = _downloadState.asStateFlow()

    internal val _isFavorite = MutableStateFlow(false)
    val isFavorite: StateFlow<Boolean> = _isFavorite.asStateFlow()

    internal val _isSaved = MutableStateFlow(false)
    val isSaved: StateFlow<Boolean> = _isSaved.asStateFlow()

    internal val _isSubscribed = MutableStateFlow(false)
    val isSubscribed: StateFlow<Boolean> = _isSubscribed.asStateFlow()

    internal val _currentQuality = MutableStateFlow(AUTO)
    val currentQuality: StateFlow<String> = _currentQuality.asStateFlow()

    private val _isLocalPlayback = MutableStateFlow(false)
    val isLocalPlayback: StateFlow<Boolean> = _isLocalPlayback.asStateFlow()

    /**
     * Derived from uiState by SubtitleListFlow and started eagerly; it holds the empty list until
     * that flow emits.
     */
    val subtitles: StateFlow<List<SubtitleItem>> =
        SubtitleListFlow(uiState).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Started eagerly; it holds an empty set until the download list has been collected through
     * DownloadedVideoIdsCollector.
     */
    val downloadedVideoIds: StateFlow<Set<String>> = flow {
        downloadRepository.getAllDownloads().collect(DownloadedVideoIdsCollector<List<DownloadEntity>>(this))
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptySet())

    val favoriteIds: StateFlow<Set<String>> =
        libraryRepository.getFavoriteVideoIds().stateIn(viewModelScope, SharingStarted.Eagerly, emptySet())
    val savedVideoIds: StateFlow<Set<String>> =
        libraryRepository.getSavedVideoIds().stateIn(viewModelScope, SharingStarted.Eagerly, emptySet())

    /**
     * Both hold 1f until the stored preference is read. The settings dialog compares its options
     * against these values.
     */
    val playbackSpeed: StateFlow<Float> = preferencesManager.playbackSpeed.stateIn(viewModelScope, SharingStarted.Eagerly, 1f)
    val playbackPitch: StateFlow<Float> = preferencesManager.playbackPitch.stateIn(viewModelScope, SharingStarted.Eagerly, 1f)
    val isPipEnabled: StateFlow<Boolean> = preferencesManager.isPipEnabled().stateIn(viewModelScope, SharingStarted.Eagerly, false)
    val isBackgroundPlayEnabled: StateFlow<Boolean> =
        preferencesManager.isBackgroundPlayEnabled().stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // Read and written by the collectors of this package.
    var currentVideoId: String? = null
    /**
     * Set to true once preloadNextVideo runs for the current video, even if it stops early. It is
     * reset on each new video, after a quality change, when autoplay is turned off and on any
     * sleep-timer change, so a preload can run again.
     */
    var isPreloaded = false
    /**
     * The position last written by saveWatchProgress; reset to 0 for each new video.
     */
    var lastSavedPosition = 0L
    /**
     * True while the last failure was a network one. retryPlayback then prepares the same source
     * again instead of fetching new URLs.
     */
    var isStalledDueToNetwork = false
    /**
     * Network retries since playback last ran. It is cleared when isPlaying turns true, and it
     * also multiplies the retry delay.
     */
    var retryCount = 0
    /**
     * Holds a pending network retry or URL renewal. A new one, a new video or closing the player
     * cancels it.
     */
    var retryJob: Job? = null
    /**
     * Where playback failed. retryPlayback and recoverExpiredUrl resume from here, and
     * LastFailedPositionCollector also sets it from the expired-URL flow.
     */
    var lastFailedPosition = 0L

    /**
     * The single running page load. Each new load cancels it, and the lookups it launches are its
     * children, so they stop with it.
     */
    private var loadJob: Job? = null
    /**
     * The bundle now playing. It stays null until startPlayback succeeds; while null,
     * retryPlayback does a full reload and quality changes are ignored.
     */
    private var currentBundle: StreamBundle? = null
    /**
     * Streams fetched early for the next queue entry. loadVideoMetadata uses them once when the
     * player moves to that id, and any other load drops them.
     */
    private var preloadedBundle: StreamBundle? = null
    /**
     * URL renewals for the current video, capped at MAX_RECOVERIES. It is reset on every new video
     * and on a manual retry after an error.
     */
    private var expiredRecoveries = 0

    init {
        // A new view model means a new activity: a close request of the one that finished is done.
        sleepTimerManager.onAppClosed()
        viewModelScope.launch { preferencesManager.isAutoplayEnabled().collect(AutoplayCollector(this@PlayerViewModel)) }
        viewModelScope.launch {
            val cc = CcStateCollector(this@PlayerViewModel)
            // Both preferences are combined so the collector receives them together. A missing
            // language falls back to the device's language code, e.g. "en".
            combine(preferencesManager.subtitlesEnabled, preferencesManager.preferredSubtitleLanguage) { on, lang -> on to lang }
                .collect { (on, lang) -> cc.onCcState(on, lang ?: Locale.getDefault().language) }
        }
        viewModelScope.launch {
            // Reapplies speed and pitch whenever either stored value changes. combine waits until
            // both flows have emitted once.
            combine(preferencesManager.playbackSpeed, preferencesManager.playbackPitch) { s, p -> s to p }
                .collect { (speed, pitch) -> playbackManager.setPlaybackParameters(speed, pitch) }
        }
        viewModelScope.launch {
            // The retry check runs before the stall flags are cleared, or it would never see the stall.
            val connectivity = ConnectivityCollector(this@PlayerViewModel)
            val stall = NetworkStallCollector(this@PlayerViewModel)
            connectivityObserver.observe().collect { status ->
                connectivity.onStatus(status)
                stall.emit(status == ConnectivityObserver.Status.Available)
            }
        }
        // Each collector runs in its own coroutine in viewModelScope, so all of them stop when the
        // view model is cleared.
        collectIn(playbackManager.currentMediaId, CurrentVideoIdCollector(this))
        collectIn(playbackManager.position, PositionCollector(this))
        collectIn(playbackManager.ended, PlaybackEndedCollector(this))
        collectIn(playbackManager.errors, PlaybackErrorCollector(this))
        collectIn(playbackManager.skippedSegments, SkipMessageCollector(this))
        collectIn(playbackManager.nextRequests, PlayNextCollector(this))
        collectIn(playbackManager.previousRequests, PlayPreviousCollector(this))
        collectIn(playbackManager.expiredUrlPositions, LastFailedPositionCollector(this))
        viewModelScope.launch {
            // Any resumed playback ends a recovery and resets the retry count, so the next network
            // error starts again at the 2 s delay.
            playbackManager.isPlaying.collect { playing ->
                if (playing) {
                    _isRecovering.value = false
                    retryCount = 0
                }
            }
        }
    }

    private fun <T> collectIn(flow: Flow<T>, collector: kotlinx.coroutines.flow.FlowCollector<T>) {
        viewModelScope.launch { flow.collect(collector) }
    }

    /** Plays [video] from any list and opens the full player. */
    fun loadVideo(video: VideoItem) {
        // The player opens even when the video is already current. In that case it reloads only
        // when the page shows an error.
        miniPlayerManager.expand()
        if (video.id == currentVideoId && _uiState.value !is PlayerUiState.Error) return
        queueManager.moveTo(video)
        startVideo(video)
    }

    private fun startVideo(video: VideoItem) {
        // Progress is saved before currentVideoId changes, because saveWatchProgress writes under
        // that id.
        saveWatchProgress()
        // The old video stops at once instead of playing on while the new one loads.
        playbackManager.stop()
        loadJob?.cancel()
        retryJob?.cancel()
        // All per-video state starts over, so the old video's positions and counters cannot carry
        // into retries, renewals or preloads.
        currentVideoId = video.id
        currentBundle = null
        preloadedBundle = null
        isPreloaded = false
        lastSavedPosition = 0L
        lastFailedPosition = 0L
        retryCount = 0
        expiredRecoveries = 0
        isStalledDueToNetwork = false
        _isRecovering.value = false
        miniPlayerManager.updateMetadata(video)
        updateUiWithPlaceholder(video)
        loadJob = viewModelScope.launch {
            // A finished download plays from its file, even offline.
            val download = withContext(Dispatchers.IO) { DownloadLookup(this@PlayerViewModel, video.id).fetch() }
            val local = download?.let { withContext(Dispatchers.IO) { localBundle(it) { file -> localFileExists(file) } } }
            // CancellationException is rethrown, so cancelling loadJob shows no error. Any other
            // failure becomes the Error state.
            val bundle = local ?: try {
                getVideoStreamsUseCase(video.id)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.value = PlayerUiState.Error(PlayTubeError.from(e))
                return@launch
            }
            // An upcoming video has nothing to play: the player stops and the page shows the
            // schedule instead.
            if (bundle.isUpcoming) {
                playbackManager.stop()
                _uiState.value = PlayerUiState.Upcoming(bundle.title, bundle.uploaderName, bundle.scheduledTime, bundle.thumbnailUrl)
                return@launch
            }
            // A false result has already set the Error state, so the lookups below are skipped.
            if (!startPlayback(bundle, isLocal = local != null)) return@launch
            launch { loadVideoFavorite(video.id) }
            launch { loadVideoSaved(video.id) }
            launch { loadVideoSponsor(video.id) }
            bundle.uploaderUrl?.let { url -> launch { observeSubscribed(channelIdOf(url)) } }
            // Runs after playback has started. Failures are swallowed by quietly, so they cannot
            // stop the video.
            learnFrom(video.id, bundle)
        }
    }

    /** Shows [item] while its streams load (also for a track change made outside the app). */
    fun updateUiWithPlaceholder(item: VideoItem) {
        // Clears the previous video's error and library flags so they do not show on the new video
        // before its own lookups finish.
        _uiState.value = PlayerUiState.Loading
        _playbackError.value = null
        _isFavorite.value = false
        _isSaved.value = false
        _isSubscribed.value = false
    }

    /**
     * Stores the bundle and quality before calling play, and publishes Success after it. It
     * returns false only when no stream can be chosen.
     */
    private suspend fun startPlayback(bundle: StreamBundle, isLocal: Boolean, startMs: Long? = null): Boolean {
        val stream = chooseStream(bundle, isLocal)
        if (stream == null) {
            _uiState.value = PlayerUiState.Error(PlayTubeError.NotFound("No playable stream was found."))
            return false
        }
        currentBundle = bundle
        _playbackError.value = null
        _isLocalPlayback.value = isLocal
        _currentQuality.value = stream.quality
        miniPlayerManager.updateMetadata(bundle.toVideoItem())
        // Only streamed playback replaces up-next with the related videos; for a local file, the
        // queue stays as it was.
        if (!isLocal) queueManager.setUpNext(bundle.relatedVideos)
        playbackManager.play(bundle, stream, startMs)
        _uiState.value = PlayerUiState.Success(bundle.title, bundle.uploaderName, bundle)
        return true
    }

    private suspend fun chooseStream(bundle: StreamBundle, isLocal: Boolean): StreamItem? {
        // A local bundle has only its one file stream to offer. Otherwise a stream with the
        // preferred label wins, muxed before video-only. With no matching label, selectAutoQuality
        // decides.
        if (isLocal) return bundle.videoStreams.firstOrNull()
        val preferred = preferencesManager.preferredQuality.first()
        val same = bundle.videoStreams.filter { it.quality == preferred }
        return same.firstOrNull { !it.isVideoOnly } ?: same.firstOrNull() ?: selectAutoQuality(bundle.videoStreams)
    }

    /** The best stream up to 720p, or the lowest one when all are higher. */
    fun selectAutoQuality(streams: List<StreamItem>): StreamItem? {
        // The list is sorted lowest first by StreamQualityComparator, so lastOrNull takes the best
        // stream with a height from 1 to 720. For example, 360p, 720p and 1080p give 720p; 1080p
        // and 1440p alone give 1080p; an empty list gives null.
        val sorted = streams.sortedWith(StreamQualityComparator())
        return sorted.lastOrNull { PlaybackManager.heightOf(it) in 1..AUTO_MAX_HEIGHT } ?: sorted.firstOrNull()
    }

    /** The player moved to [id] by itself (the prepared next video, or a controller): load its page. */
    fun loadVideoMetadata(id: String) {
        loadJob?.cancel()
        retryJob?.cancel()
        currentVideoId = id
        isPreloaded = false
        lastSavedPosition = 0L
        expiredRecoveries = 0
        val advanced = queueManager.peekNext()?.id == id
        if (advanced) queueManager.next()
        val preloaded = preloadedBundle?.takeIf { it.videoId == id }
        preloadedBundle = null
        loadJob = viewModelScope.launch {
            val bundle = preloaded ?: try {
                getVideoStreamsUseCase(id)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.value = PlayerUiState.Error(PlayTubeError.from(e))
                return@launch
            }
            // This path gets no local flag, so a file: URL on the first stream, as localBundle
            // produces, marks local playback.
            val isLocal = bundle.videoStreams.firstOrNull()?.url?.startsWith("file:") == true
            if (!advanced) queueManager.moveTo(bundle.toVideoItem())
            currentBundle = bundle
            _isLocalPlayback.value = isLocal
            // The quality comes from PlaybackManager because this path did not choose a stream.
            _currentQuality.value = playbackManager.currentQuality
            _uiState.value = PlayerUiState.Success(bundle.title, bundle.uploaderName, bundle)
            miniPlayerManager.updateMetadata(bundle.toVideoItem())
            if (!isLocal) queueManager.setUpNext(bundle.relatedVideos)
            launch { loadVideoFavorite(id) }
            launch { observeSaved(id) }
            launch { loadVideoSponsor(id) }
            bundle.uploaderUrl?.let { url -> launch { observeSubscribedFromMetadata(channelIdOf(url)) } }
            learnFrom(id, bundle)
        }
    }

    private suspend fun learnFrom(videoId: String, bundle: StreamBundle) {
        // Two separate quietly calls, so a failed history write still lets the interests update
        // run.
        quietly { addToHistoryIfEnabled(videoId, bundle) }
        quietly { updateUserInterestsUseCase(bundle.title, bundle.uploaderName) }
    }

    fun playNext() {
        // Does nothing when the queue has no next entry.
        val next = queueManager.next() ?: return
        startVideo(next)
    }

    fun playPrevious() {
        // Like most players: a few seconds in, "previous" restarts the current video.
        if (player.currentPosition > RESTART_THRESHOLD_MS) {
            player.seekTo(0)
            return
        }
        val previous = queueManager.previous()
        if (previous == null) player.seekTo(0) else startVideo(previous)
    }

    fun hasPrevious(): Boolean = queueManager.hasPrevious()

    /** Fetches the next video's streams early and, with autoplay on, queues it in the player. */
    fun preloadNextVideo() {
        // Set before the early returns, so the flag reads true even when the sleep timer or an
        // empty queue stops the preload.
        isPreloaded = true
        if (sleepTimerManager.isTimerActive()) return
        val next = queueManager.peekNext() ?: return
        viewModelScope.launch {
            val download = withContext(Dispatchers.IO) { loadDownloadedVideo(next.id) }
            val local = download?.let { withContext(Dispatchers.IO) { localBundle(it) { file -> isFileAvailable(file) } } }
            val bundle = local ?: try {
                getVideoStreamsUseCase(next.id)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                return@launch
            }
            // The queue may have changed during the fetch. A bundle for an entry that is no longer
            // next, or for an upcoming video, is discarded.
            if (bundle.isUpcoming || queueManager.peekNext()?.id != next.id) return@launch
            preloadedBundle = bundle
            prepareNextIfAutoplay(next, bundle)
        }
    }

    fun saveWatchProgress() {
        val id = currentVideoId ?: return
        // Skips the write while the player is still on another media id, so an old position is
        // never stored under a new video.
        if (playbackManager.currentMediaId.value != id) return
        val duration = player.duration
        // A duration of 0 or less means it is not known yet, so nothing is saved.
        if (duration <= 0) return
        val position = player.currentPosition
        lastSavedPosition = position
        val isLocal = _isLocalPlayback.value
        // The id, position, duration and local flag are captured before launching, so the write
        // uses these values even if playback moves on.
        viewModelScope.launch { quietly { updateWatchProgressUseCase(id, position, duration, isLocal) } }
    }

    fun handlePlayerError(e: PlaybackException) {
        // Recorded first, so a later retry or renewal can seek back to this point.
        lastFailedPosition = player.currentPosition
        val isNetwork = e.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ||
            e.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT
        // Only connection failures and timeouts are retried. The delay grows with the count: 2 s,
        // then 4 s, then 6 s. A fourth network error before playback resumes shows the error
        // instead.
        if (isNetwork && retryCount < MAX_RETRIES) {
            isStalledDueToNetwork = true
            _isRecovering.value = true
            retryCount++
            retryJob?.cancel()
            retryJob = viewModelScope.launch { scheduleRetry(RETRY_DELAY_MS * retryCount) }
        } else {
            // Still stalled when it was the network: reconnecting retries (ConnectivityCollector).
            isStalledDueToNetwork = isNetwork
            _isRecovering.value = false
            _playbackError.value =
                if (isNetwork) PlayTubeError.Network(e) else PlayTubeError.Unknown(e.message ?: "Playback failed.", e)
        }
    }

    /** Tries the current video again: the same source after a stall, a fresh load after an error. */
    fun retryPlayback() {
        val video = currentVideo.value ?: return
        // No bundle, or an Error page, means nothing was playing, so the video starts over.
        if (_uiState.value is PlayerUiState.Error || currentBundle == null) {
            startVideo(video)
            return
        }
        if (_playbackError.value != null && !isStalledDueToNetwork) {
            // A failed stream may have gone stale: fetch fresh URLs and go on where it stopped.
            _playbackError.value = null
            expiredRecoveries = 0
            recoverExpiredUrl()
            return
        }
        // Otherwise this is a network stall: the same source is prepared again at the failure
        // point.
        _isRecovering.value = true
        _playbackError.value = null
        if (lastFailedPosition > 0) player.seekTo(lastFailedPosition)
        player.prepare()
        player.playWhenReady = true
    }

    /** The stream URLs expired (403/410): fetch fresh ones and go on at [lastFailedPosition]. */
    fun recoverExpiredUrl() {
        val id = currentVideoId ?: return
        // Allows two renewals until the counter is reset; a third request shows an error instead.
        if (expiredRecoveries >= MAX_RECOVERIES) {
            _playbackError.value = PlayTubeError.Unknown("The video link expired and could not be renewed.")
            return
        }
        expiredRecoveries++
        _isRecovering.value = true
        retryJob?.cancel()
        retryJob = viewModelScope.launch {
            val download = withContext(Dispatchers.IO) { fetchDownloadByVideoId(id) }
            // A completed download, when present, takes the place of the expired stream URLs.
            val local = download?.let { withContext(Dispatchers.IO) { localBundle(it) { file -> LocalFileCheck(file).check() } } }
            val bundle = local ?: try {
                getVideoStreamsUseCase(id)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _isRecovering.value = false
                _playbackError.value = PlayTubeError.from(e)
                return@launch
            }
            // Only a video that is still current gets restarted, at lastFailedPosition. A video
            // switched to during the fetch is left alone.
            if (currentVideoId == id) startPlayback(bundle, local != null, lastFailedPosition)
            _isRecovering.value = false
        }
    }

    /** A downloaded video as a bundle of file URLs, or null when it is unfinished or its file is gone. */
    private inline fun localBundle(download: DownloadEntity, exists: (File) -> Boolean): StreamBundle? {
        if (download.status != DownloadStatus.COMPLETED || download.filePath.isBlank()) return null
        val video = File(download.filePath)
        if (!exists(video)) return null
        val audio = download.audioFilePath?.let(::File)?.takeIf { exists(it) }
        return StreamBundle(
            videoId = download.videoId,
            title = download.title,
            thumbnailUrl = download.thumbnailUrl,
            uploaderName = download.uploaderName,
            duration = download.duration,
            videoStreams = listOf(
                StreamItem(
                    url = Uri.fromFile(video).toString(),
                    format = download.mimeType ?: "",
                    quality = download.quality ?: "Offline",
                    isVideoOnly = audio != null
                )
            ),
            audioStreams = listOfNotNull(audio?.let { StreamItem(url = Uri.fromFile(it).toString(), format = "", quality = "") })
        )
    }

    // Overlay state

    fun expand() = miniPlayerManager.expand()

    fun collapse() = miniPlayerManager.collapse()

    fun closePlayer() {
        // Progress is saved before currentVideoId is cleared, because the save needs that id.
        saveWatchProgress()
        loadJob?.cancel()
        retryJob?.cancel()
        currentVideoId = null
        currentBundle = null
        preloadedBundle = null
        // Stops playback, empties the queue and dismisses the mini player. The page falls back to
        // Loading for the next open.
        playbackManager.stop()
        queueManager.clear()
        miniPlayerManager.dismiss()
        _uiState.value = PlayerUiState.Loading
    }

    fun togglePlayPause() {
        if (player.isPlaying) {
            player.pause()
        } else {
            // An ended video restarts from 0 instead of staying at its end.
            if (player.playbackState == androidx.media3.common.Player.STATE_ENDED) player.seekTo(0)
            player.play()
        }
    }

    fun seekTo(positionMs: Long) {
        player.seekTo(positionMs)
    }

    // Settings

    /** Null picks Auto. */
    fun onQualitySelected(stream: StreamItem?) {
        // Needs a loaded streamed video; local playback has a single file and ignores quality
        // changes.
        val bundle = currentBundle ?: return
        val id = currentVideoId ?: return
        if (_isLocalPlayback.value) return
        _playbackError.value = null
        viewModelScope.launch {
            setQuality(stream, bundle, id)
            // The new source dropped the prepared next video.
            isPreloaded = false
        }
    }

    fun selectSubtitleLanguage(lang: String?) {
        viewModelScope.launch { setSubtitleLanguage(lang) }
    }

    fun setSubtitlesEnabled(enabled: Boolean) {
        // Applied to the player at once with the current language, then persisted. The stored
        // value comes back through CcStateCollector.
        _isCcEnabled.value = enabled
        playbackManager.updateCcState(enabled, _selectedSubtitleLanguage.value)
        viewModelScope.launch { preferencesManager.setSubtitlesEnabled(enabled) }
    }

    fun setPlaybackSpeed(speed: Float) {
        // Applied with the current pitch before the write, so the change takes effect at once. The
        // init combine applies it again when the preference emits.
        playbackManager.setPlaybackParameters(speed, playbackPitch.value)
        viewModelScope.launch { preferencesManager.setPlaybackSpeed(speed) }
    }

    fun setPlaybackPitch(pitch: Float) {
        playbackManager.setPlaybackParameters(playbackSpeed.value, pitch)
        viewModelScope.launch { preferencesManager.setPlaybackPitch(pitch) }
    }

    fun setAutoplayEnabled(enabled: Boolean) {
        // Turning autoplay off drops the prepared next source and allows a later preload.
        _isAutoplayEnabled.value = enabled
        if (!enabled) {
            playbackManager.clearNextSource()
            isPreloaded = false
        }
        viewModelScope.launch { preferencesManager.setAutoplayEnabled(enabled) }
    }

    fun startSleepTimer(minutes: Int) {
        // A queued next video would play on past the timer.
        playbackManager.clearNextSource()
        isPreloaded = false
        sleepTimerManager.start(minutes)
    }

    fun startSleepTimerEndOfVideo() {
        playbackManager.clearNextSource()
        isPreloaded = false
        sleepTimerManager.startEndOfVideo()
    }

    fun cancelSleepTimer() {
        // Clearing isPreloaded lets the next video be preloaded again once the timer is cancelled.
        sleepTimerManager.cancel()
        isPreloaded = false
    }

    fun playbackStats(): PlaybackStats = playbackManager.currentStats()

    // Library actions

    fun toggleFavorite(video: VideoItem? = currentVideo.value) {
        video ?: return
        viewModelScope.launch {
            quietly {
                val now = toggleFavoriteUseCase(video)
                _snackbarMessage.emit(if (now) "Added to favorites" else "Removed from favorites")
            }
        }
    }

    fun toggleSubscription() {
        // Needs a loaded bundle with an uploader URL. The channel id comes from that URL, and a
        // missing avatar is stored as an empty string.
        val bundle = currentBundle ?: return
        val url = bundle.uploaderUrl ?: return
        viewModelScope.launch {
            quietly {
                toggleSubscriptionUseCase(
                    SubscriptionEntity(
                        channelId = channelIdOf(url),
                        name = bundle.uploaderName,
                        thumbnailUrl = bundle.uploaderAvatarUrl ?: ""
                    )
                )
            }
        }
    }

    /** Opens the quality sheet; the playing video reuses the streams already loaded. */
    fun requestDownload(video: VideoItem? = currentVideo.value) {
        video ?: return
        val bundle = currentBundle
        // Only the playing streamed video reuses currentBundle. A local bundle holds file URLs, so
        // the streams are fetched again as for any other video.
        if (bundle != null && bundle.videoId == video.id && !_isLocalPlayback.value) {
            _downloadState.value = DownloadDialogState.Ready(video, bundle)
            return
        }
        viewModelScope.launch { _downloadState.loadDownloadStreams(video) { getVideoStreamsUseCase(it) } }
    }

    fun onDownloadSelected(video: VideoItem, stream: StreamItem, isAdaptive: Boolean, streams: StreamBundle) {
        // A failure resets the dialog to Idle and shows the error message as a snackbar;
        // cancellation is rethrown.
        viewModelScope.launch {
            try {
                downloadVideo(isAdaptive, streams, stream.format, video, stream.url, stream.quality)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _downloadState.value = DownloadDialogState.Idle
                _snackbarMessage.emit(PlayTubeError.from(e).message)
            }
        }
    }

    fun dismissDownload() {
        _downloadState.value = DownloadDialogState.Idle
    }

    /**
     * Falls back to the whole URL when no channel id can be extracted.
     */
    private fun channelIdOf(url: String): String = VideoUtils.extractChannelId(url) ?: url

    // Library writes must never take the player down.
    private suspend fun quietly(block: suspend () -> Unit) {
        // Catches everything except cancellation, which is rethrown so scope cancellation still
        // stops the coroutine.
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            android.util.Log.w("PlayerViewModel", "library update failed", e)
        }
    }

    companion object {
        /**
         * AUTO is both the stored preferred-quality value for Auto and the starting value of
         * currentQuality.
         */
        const val AUTO = "Auto"
        private const val AUTO_MAX_HEIGHT = 720
        private const val MAX_RETRIES = 3
        private const val RETRY_DELAY_MS = 2_000L
        private const val MAX_RECOVERIES = 2
        private const val RESTART_THRESHOLD_MS = 3_000L
    }
}
