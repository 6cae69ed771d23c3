package com.pelsavan.playtube.services

import android.app.PendingIntent
import android.content.Intent
import androidx.annotation.OptIn
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.Player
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
    @Inject lateinit var player: ExoPlayer
    @Inject lateinit var preferencesManager: PreferencesManager
    @Inject lateinit var queueManager: QueueManager
    @Inject lateinit var playbackManager: PlaybackManager

    private var mediaSession: MediaSession? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var backgroundPlayEnabled = false

    override fun onCreate() {
        super.onCreate()
        scope.launch { preferencesManager.isBackgroundPlayEnabled().collect { backgroundPlayEnabled = it } }
        // Session ids are unique per process; a service instance whose session was never released
        // (tests build one per app) must not block the next.
        val session = MediaSession.Builder(this, QueuePlayer(player, queueManager, playbackManager))
            .setId("playtube-${System.identityHashCode(this)}")
        packageManager.getLaunchIntentForPackage(packageName)?.let { launch ->
            session.setSessionActivity(
                PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            )
        }
        mediaSession = session.build()
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = mediaSession

    override fun onTaskRemoved(rootIntent: Intent?) {
        if (!backgroundPlayEnabled || !player.playWhenReady) {
            player.pause()
            stopSelf()
        }
    }

    override fun onDestroy() {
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
        override fun getAvailableCommands(): Player.Commands = super.getAvailableCommands().buildUpon()
            .addAll(Player.COMMAND_SEEK_TO_NEXT, Player.COMMAND_SEEK_TO_PREVIOUS)
            .build()

        override fun isCommandAvailable(command: Int): Boolean =
            command == Player.COMMAND_SEEK_TO_NEXT || command == Player.COMMAND_SEEK_TO_PREVIOUS ||
                super.isCommandAvailable(command)

        override fun hasNextMediaItem(): Boolean = queueManager.hasNext() || super.hasNextMediaItem()

        override fun seekToNext() = playbackManager.requestNext()

        override fun seekToNextMediaItem() = playbackManager.requestNext()

        override fun seekToPrevious() = playbackManager.requestPrevious()

        override fun seekToPreviousMediaItem() = playbackManager.requestPrevious()

        override fun addListener(listener: Player.Listener) = super.addListener(QueueListener(this, listener))

        override fun removeListener(listener: Player.Listener) = super.removeListener(QueueListener(this, listener))
    }

    /** Reports the queue player's commands, not the wrapped player's (which lack next). */
    private class QueueListener(private val owner: Player, private val listener: Player.Listener) : Player.Listener by listener {
        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) =
            listener.onAvailableCommandsChanged(owner.availableCommands)

        override fun equals(other: Any?) = other is QueueListener && other.listener == listener

        override fun hashCode() = listener.hashCode()
    }
}
