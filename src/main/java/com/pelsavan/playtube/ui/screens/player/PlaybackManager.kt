package com.pelsavan.playtube.ui.screens.player

import android.content.Context
import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MergingMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.BandwidthMeter
import com.pelsavan.playtube.di.CachedDataSourceFactory
import com.pelsavan.playtube.di.HttpDataSourceFactory
import com.pelsavan.playtube.domain.model.SponsorSegment
import com.pelsavan.playtube.domain.model.StreamBundle
import com.pelsavan.playtube.domain.model.StreamItem
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.domain.repository.LibraryRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * Owns the shared ExoPlayer (the view model and PlaybackService use the same instance): builds the
 * media source of a StreamBundle, skips sponsor segments and publishes the player's events.
 */
@OptIn(UnstableApi::class)
@Singleton
class PlaybackManager @Inject constructor(
    @ApplicationContext context: Context,
    val player: ExoPlayer,
    private val libraryRepository: LibraryRepository,
    private val bandwidthMeter: BandwidthMeter,
    okHttpClient: OkHttpClient,
    @param:HttpDataSourceFactory private val httpDataSourceFactory: DataSource.Factory,
    @param:CachedDataSourceFactory private val dataSourceFactory: DataSource.Factory,
    private val trackManager: PlayerTrackManager
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var pollJob: Job? = null

    private val _position = MutableStateFlow(0L)
    val position: StateFlow<Long> = _position.asStateFlow()

    private val _duration = MutableStateFlow(0L)
    val duration: StateFlow<Long> = _duration.asStateFlow()

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    private val _currentMediaId = MutableStateFlow<String?>(null)
    val currentMediaId: StateFlow<String?> = _currentMediaId.asStateFlow()

    private val _ended = MutableSharedFlow<Unit>(extraBufferCapacity = 4)
    val ended: SharedFlow<Unit> = _ended.asSharedFlow()

    private val _errors = MutableSharedFlow<PlaybackException>(extraBufferCapacity = 4)
    val errors: SharedFlow<PlaybackException> = _errors.asSharedFlow()

    /** Position at which a stream URL was refused (expired); the view model fetches new URLs. */
    private val _expiredUrlPositions = MutableSharedFlow<Long>(extraBufferCapacity = 4)
    val expiredUrlPositions: SharedFlow<Long> = _expiredUrlPositions.asSharedFlow()

    private val _skippedSegments = MutableSharedFlow<SponsorSegment>(extraBufferCapacity = 4)
    val skippedSegments: SharedFlow<SponsorSegment> = _skippedSegments.asSharedFlow()

    // Next/previous from the notification or a MediaController; the view model walks the queue.
    private val _nextRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 4)
    val nextRequests: SharedFlow<Unit> = _nextRequests.asSharedFlow()

    private val _previousRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 4)
    val previousRequests: SharedFlow<Unit> = _previousRequests.asSharedFlow()

    private var sponsorSegments: List<SponsorSegment> = emptyList()
    private val skippedIds = mutableSetOf<String>()
    private var ccEnabled = false
    private var ccLanguage: String? = null
    private var ccAppliedFor: String? = null
    private var droppedFrames = 0

    /** Quality label of the last stream played; the prepared next video uses the same one. */
    var currentQuality: String = "Auto"
        private set

    init {
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                _isPlaying.value = isPlaying
                if (isPlaying) startPolling() else {
                    pollJob?.cancel()
                    publishPosition()
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY) _duration.value = player.duration.coerceAtLeast(0L)
                if (playbackState == Player.STATE_ENDED) {
                    publishPosition()
                    _ended.tryEmit(Unit)
                }
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                // A quality switch re-sets the same video; its segments stay.
                if (mediaItem?.mediaId == _currentMediaId.value) return
                sponsorSegments = emptyList()
                skippedIds.clear()
                _duration.value = 0L
                _currentMediaId.value = mediaItem?.mediaId
            }

            override fun onTracksChanged(tracks: Tracks) {
                // A new item brings new text groups; an override for the old ones no longer applies.
                // Once per item, since applying it changes the tracks again.
                val id = player.currentMediaItem?.mediaId
                if (ccEnabled && id != ccAppliedFor && tracks.groups.any { it.type == C.TRACK_TYPE_TEXT }) {
                    ccAppliedFor = id
                    trackManager.updateCcState(player, true, ccLanguage)
                }
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
                // A seek into a segment skips it too.
                if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                    publishPosition()
                    skipSponsorSegment()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                val code = (error.cause as? HttpDataSource.InvalidResponseCodeException)?.responseCode
                if (code == 403 || code == 410) {
                    _expiredUrlPositions.tryEmit(player.currentPosition)
                } else {
                    _errors.tryEmit(error)
                }
            }
        })
        player.addAnalyticsListener(object : AnalyticsListener {
            override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, count: Int, elapsedMs: Long) {
                droppedFrames += count
            }
        })
    }

    /** Plays [bundle] with [stream]; with no start position it resumes where the user left off. */
    suspend fun play(bundle: StreamBundle, stream: StreamItem, startMs: Long? = null) {
        val start = startMs ?: resumePosition(bundle)
        currentQuality = stream.quality
        droppedFrames = 0
        _position.value = start
        player.setMediaSource(buildSource(bundle, stream), start)
        player.prepare()
        player.playWhenReady = true
    }

    /** Replaces the source with another quality of the same video at the same position. */
    suspend fun switchQualitySeamlessly(videoId: String, bundle: StreamBundle, stream: StreamItem) {
        if (player.currentMediaItem?.mediaId != videoId) return
        val position = player.currentPosition
        val playWhenReady = player.playWhenReady
        currentQuality = stream.quality
        player.setMediaSource(buildSource(bundle, stream), position)
        player.prepare()
        player.playWhenReady = playWhenReady
    }

    /** Queues [next] behind the current video so playback runs on without a gap. */
    suspend fun prepareNextSource(next: VideoItem, bundle: StreamBundle) {
        val stream = streamLike(bundle, currentQuality) ?: return
        clearNextSource()
        if (player.mediaItemCount == 0 || next.id == player.currentMediaItem?.mediaId) return
        player.addMediaSource(buildSource(bundle, stream))
    }

    fun clearNextSource() {
        val count = player.mediaItemCount
        val after = player.currentMediaItemIndex + 1
        if (after < count) player.removeMediaItems(after, count)
    }

    fun setSponsorSegments(segments: List<SponsorSegment>) {
        sponsorSegments = segments
        skippedIds.clear()
    }

    fun updateCcState(enabled: Boolean, lang: String?) {
        ccEnabled = enabled
        ccLanguage = lang
        ccAppliedFor = null
        trackManager.updateCcState(player, enabled, lang)
    }

    fun setPlaybackParameters(speed: Float, pitch: Float) {
        player.playbackParameters = PlaybackParameters(speed, pitch)
    }

    fun requestNext() {
        _nextRequests.tryEmit(Unit)
    }

    fun requestPrevious() {
        _previousRequests.tryEmit(Unit)
    }

    fun stop() {
        player.stop()
        player.clearMediaItems()
        _currentMediaId.value = null
        sponsorSegments = emptyList()
    }

    fun currentStats(): PlaybackStats {
        val format = player.videoFormat
        val size = player.videoSize
        return PlaybackStats(
            width = size.width,
            height = size.height,
            videoFormat = format?.sampleMimeType ?: format?.containerMimeType,
            bitrate = format?.bitrate ?: 0,
            resolution = if (size.width > 0) "${size.width}x${size.height}" else "",
            droppedFrames = droppedFrames,
            bandwidthEstimate = bandwidthMeter.bitrateEstimate
        )
    }

    private suspend fun resumePosition(bundle: StreamBundle): Long {
        val saved = runCatching { libraryRepository.getHistoryEntry(bundle.videoId)?.position }.getOrNull() ?: 0L
        // A video watched to (nearly) the end starts again from the beginning.
        val durationMs = bundle.duration * 1000L
        return if (durationMs > 0 && saved > durationMs - 5_000L) 0L else saved
    }

    private fun buildSource(bundle: StreamBundle, stream: StreamItem): MediaSource {
        val metadata = MediaMetadata.Builder()
            .setTitle(bundle.title)
            .setArtist(bundle.uploaderName)
            .setArtworkUri(bundle.thumbnailUrl?.takeIf { it.isNotBlank() }?.let(Uri::parse))
            .build()
        val item = MediaItem.Builder()
            .setMediaId(bundle.videoId)
            .setUri(stream.url)
            .setMediaMetadata(metadata)
            .setSubtitleConfigurations(trackManager.createSubtitleConfigs(bundle))
            .build()
        // Live streams change constantly, so they bypass the cache.
        val factory = if (bundle.isLive) httpDataSourceFactory else dataSourceFactory
        val video = DefaultMediaSourceFactory(factory).createMediaSource(item)
        val audio = if (stream.isVideoOnly) pickAudio(bundle) else null
        return if (audio == null) video else MergingMediaSource(
            video,
            ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(audio.url))
        )
    }

    // The original-language track first, then the highest bitrate.
    private fun pickAudio(bundle: StreamBundle): StreamItem? = bundle.audioStreams
        .filter { it.trackType == null || it.trackType == "ORIGINAL" }
        .ifEmpty { bundle.audioStreams }
        .maxWithOrNull(StreamQualityComparator())

    private fun streamLike(bundle: StreamBundle, quality: String): StreamItem? {
        val streams = bundle.videoStreams
        return streams.firstOrNull { it.quality == quality }
            ?: streams.sortedWith(StreamQualityComparator()).lastOrNull { heightOf(it) <= heightOf(quality) }
            ?: streams.minWithOrNull(StreamQualityComparator())
    }

    private fun startPolling() {
        pollJob?.cancel()
        pollJob = scope.launch {
            while (isActive) {
                publishPosition()
                skipSponsorSegment()
                delay(POLL_MS)
            }
        }
    }

    private fun publishPosition() {
        _position.value = player.currentPosition
        if (player.duration > 0) _duration.value = player.duration
    }

    private fun skipSponsorSegment() {
        val position = player.currentPosition
        val segment = sponsorSegments.firstOrNull {
            it.UUID !in skippedIds && position >= it.startMs && position < it.endMs - 200
        } ?: return
        skippedIds += segment.UUID
        player.seekTo(segment.endMs)
        _position.value = segment.endMs
        _skippedSegments.tryEmit(segment)
    }

    companion object {
        private const val POLL_MS = 250L

        /** "720p60" → 720; labels without a height count as 0. */
        fun heightOf(quality: String): Int = quality.substringBefore('p').filter { it.isDigit() }.toIntOrNull() ?: 0

        fun heightOf(stream: StreamItem): Int = heightOf(stream.quality)
    }
}
