/*
 * Builds one MediaSession per service instance on the injected ExoPlayer, wrapped in QueuePlayer
 * so that next and previous from the notification or any MediaController go to PlaybackManager
 * instead of the player's own items. Every listener added through QueuePlayer is wrapped in
 * QueueListener, which reports QueuePlayer's larger command set and passes QueuePlayer as the
 * event source. A main-thread coroutine copies the background-play setting into a field that
 * onTaskRemoved reads to decide whether to pause and stop. onDestroy cancels that coroutine and
 * releases the session, but not the player.
 */
package com.pelsavan.playtube.services

import android.app.PendingIntent
import android.content.Intent
import androidx.annotation.OptIn
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import com.pelsavan.playtube.data.local.PreferencesManager
import com.pelsavan.playtube.ui.screens.player.PlaybackManager
import com.pelsavan.playtube.ui.screens.player.QueueManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The media session over the app's one ExoPlayer, so playback goes on in the background and the
 * notification and MediaControllers drive the same player the screen shows.
 */
@OptIn(UnstableApi::class)
@AndroidEntryPoint(MediaSessionService::class)
class PlaybackService : Hilt_PlaybackService() {
    /**
     * Injected during super.onCreate(), so it must not be touched before that call.
     */
    @Inject lateinit var player: ExoPlayer
    @Inject lateinit var preferencesManager: PreferencesManager
    /**
     * Both are handed to QueuePlayer: queueManager answers hasNext, playbackManager carries out
     * next and previous.
     */
    @Inject lateinit var queueManager: QueueManager
    @Inject lateinit var playbackManager: PlaybackManager

    /**
     * Null before onCreate and after onDestroy; onGetSession returns whatever value it currently
     * holds.
     */
    private var mediaSession: MediaSession? = null
    /**
     * Main.immediate keeps the field writes on the main thread, where onTaskRemoved reads them;
     * SupervisorJob stops one failed child from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * False until the preference flow first emits, so a swipe in that window pauses and stops
     * playback.
     */
    private var backgroundPlayEnabled = false

    override fun onCreate() {
        // Hilt injects the fields here, so player and preferencesManager are only usable after
        // this line.
        super.onCreate()
        // Collects for the service's whole lifetime and ends when onDestroy cancels the scope.
        scope.launch { preferencesManager.isBackgroundPlayEnabled().collect { backgroundPlayEnabled = it } }
        // Session ids are unique per process; a service instance whose session was never released
        // (tests build one per app) must not block the next.
        val session = MediaSession.Builder(this, QueuePlayer(player, queueManager, playbackManager))
            .setId("playtube-${System.identityHashCode(this)}")
        // Without a launch intent the session is built with no session activity; FLAG_IMMUTABLE is
        // required for PendingIntents on Android 12 and later.
        packageManager.getLaunchIntentForPackage(packageName)?.let { launch ->
            session.setSessionActivity(
                PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            )
        }
        // Built once per service instance, after the id and activity are set on the builder.
        mediaSession = session.build()
    }

    /**
     * Every controller gets the same session; a null return makes Media3 reject the connection.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = mediaSession

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Stops when background play is off or nothing is meant to play; with background play on
        // and playback running, the service outlives the swiped task.
        if (!backgroundPlayEnabled || !player.playWhenReady) {
            // Paused before stopSelf because onDestroy releases only the session, so the shared
            // player would otherwise keep playing.
            player.pause()
            stopSelf()
        }
    }

    override fun onDestroy() {
        // Stops the preference collector before teardown, so no update reaches
        // backgroundPlayEnabled afterwards.
        scope.cancel()
        // The player is the app's singleton; only the session goes.
        mediaSession?.release()
        mediaSession = null
        super.onDestroy()
    }

    /** Next/previous go through the view model's queue, since the player holds one video at a time. */
    private class QueuePlayer(
        player: Player,
        private val queueManager: QueueManager,
        private val playbackManager: PlaybackManager
    ) : ForwardingPlayer(player) {
        /**
         * Adds next and previous even when the wrapped player, holding one item, does not offer
         * them, so controllers show both buttons.
         */
        override fun getAvailableCommands(): Player.Commands = super.getAvailableCommands().buildUpon()
            .addAll(Player.COMMAND_SEEK_TO_NEXT, Player.COMMAND_SEEK_TO_PREVIOUS)
            .build()

        /**
         * Matches getAvailableCommands, since controllers may query either.
         */
        override fun isCommandAvailable(command: Int): Boolean =
            command == Player.COMMAND_SEEK_TO_NEXT || command == Player.COMMAND_SEEK_TO_PREVIOUS ||
                super.isCommandAvailable(command)

        /**
         * The queue is checked first; one loaded video with two queued ones returns true although
         * the wrapped player has no next item.
         */
        override fun hasNextMediaItem(): Boolean = queueManager.hasNext() || super.hasNextMediaItem()

        /**
         * Both next variants go to PlaybackManager, so no controller path makes the wrapped player
         * seek to its own next item.
         */
        override fun seekToNext() = playbackManager.requestNext()

        override fun seekToNextMediaItem() = playbackManager.requestNext()

        /**
         * Both previous variants likewise go to requestPrevious; the wrapped player's own previous
         * logic is never used from here.
         */
        override fun seekToPrevious() = playbackManager.requestPrevious()

        override fun seekToPreviousMediaItem() = playbackManager.requestPrevious()

        /**
         * Each listener is wrapped so that its callbacks carry this player and its command set
         * instead of the wrapped player's.
         */
        override fun addListener(listener: Player.Listener) = super.addListener(QueueListener(this, listener))

        /**
         * A new wrapper still finds the registered one, because QueueListener equality compares
         * only the inner listener.
         */
        override fun removeListener(listener: Player.Listener) = super.removeListener(QueueListener(this, listener))
    }

    /**
     * Reports the queue player's commands, not the wrapped player's (which lack next). Every other
     * callback is forwarded by hand: Kotlin's `by` skips the interface's Java default methods.
     */
    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    private class QueueListener(private val owner: Player, private val listener: Player.Listener) : Player.Listener {
        /**
         * Ignores the wrapped player's set and reads owner.availableCommands, which always
         * includes next and previous.
         */
        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) =
            listener.onAvailableCommandsChanged(owner.availableCommands)

        /**
         * Passes owner, not the wrapped player, so listeners that read state from the event's
         * player see the queue-aware overrides.
         */
        override fun onEvents(player: Player, events: Player.Events) = listener.onEvents(owner, events)
        override fun onTimelineChanged(timeline: Timeline, reason: Int) = listener.onTimelineChanged(timeline, reason)
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) = listener.onMediaItemTransition(mediaItem, reason)
        override fun onTracksChanged(tracks: Tracks) = listener.onTracksChanged(tracks)
        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) = listener.onMediaMetadataChanged(mediaMetadata)
        override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) = listener.onPlaylistMetadataChanged(mediaMetadata)
        override fun onIsLoadingChanged(isLoading: Boolean) = listener.onIsLoadingChanged(isLoading)
        /**
         * Deprecated callbacks are forwarded too, since listeners may still override them; the
         * suppression covers their warnings.
         */
        override fun onLoadingChanged(isLoading: Boolean) = listener.onLoadingChanged(isLoading)
        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) =
            listener.onTrackSelectionParametersChanged(parameters)
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) =
            listener.onPlayerStateChanged(playWhenReady, playbackState)
        override fun onPlaybackStateChanged(playbackState: Int) = listener.onPlaybackStateChanged(playbackState)
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) = listener.onPlayWhenReadyChanged(playWhenReady, reason)
        override fun onPlaybackSuppressionReasonChanged(reason: Int) = listener.onPlaybackSuppressionReasonChanged(reason)
        override fun onIsPlayingChanged(isPlaying: Boolean) = listener.onIsPlayingChanged(isPlaying)
        override fun onRepeatModeChanged(repeatMode: Int) = listener.onRepeatModeChanged(repeatMode)
        override fun onShuffleModeEnabledChanged(enabled: Boolean) = listener.onShuffleModeEnabledChanged(enabled)
        override fun onPlayerError(error: PlaybackException) = listener.onPlayerError(error)
        override fun onPlayerErrorChanged(error: PlaybackException?) = listener.onPlayerErrorChanged(error)
        override fun onPositionDiscontinuity(reason: Int) = listener.onPositionDiscontinuity(reason)
        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) =
            listener.onPositionDiscontinuity(oldPosition, newPosition, reason)
        override fun onPlaybackParametersChanged(parameters: PlaybackParameters) = listener.onPlaybackParametersChanged(parameters)
        override fun onSeekBackIncrementChanged(ms: Long) = listener.onSeekBackIncrementChanged(ms)
        override fun onSeekForwardIncrementChanged(ms: Long) = listener.onSeekForwardIncrementChanged(ms)
        override fun onMaxSeekToPreviousPositionChanged(ms: Long) = listener.onMaxSeekToPreviousPositionChanged(ms)
        override fun onAudioSessionIdChanged(audioSessionId: Int) = listener.onAudioSessionIdChanged(audioSessionId)
        override fun onAudioAttributesChanged(attributes: AudioAttributes) = listener.onAudioAttributesChanged(attributes)
        override fun onVolumeChanged(volume: Float) = listener.onVolumeChanged(volume)
        override fun onSkipSilenceEnabledChanged(enabled: Boolean) = listener.onSkipSilenceEnabledChanged(enabled)
        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) = listener.onDeviceInfoChanged(deviceInfo)
        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) = listener.onDeviceVolumeChanged(volume, muted)
        override fun onVideoSizeChanged(videoSize: VideoSize) = listener.onVideoSizeChanged(videoSize)
        override fun onSurfaceSizeChanged(width: Int, height: Int) = listener.onSurfaceSizeChanged(width, height)
        override fun onRenderedFirstFrame() = listener.onRenderedFirstFrame()
        override fun onCues(cues: List<Cue>) = listener.onCues(cues)
        override fun onCues(cueGroup: CueGroup) = listener.onCues(cueGroup)
        override fun onMetadata(metadata: Metadata) = listener.onMetadata(metadata)

        /**
         * Only the inner listener counts, and owner is ignored, so the wrapper created by
         * removeListener equals the one created by addListener.
         */
        override fun equals(other: Any?) = other is QueueListener && other.listener == listener

        /**
         * Kept in step with equals, so a wrapper hashes the same as the inner listener does.
         */
        override fun hashCode() = listener.hashCode()
    }
}
