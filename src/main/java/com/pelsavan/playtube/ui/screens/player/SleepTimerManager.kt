/*
 * Pauses the shared ExoPlayer either when a minute countdown runs out or when the current media
 * item ends, and publishes the countdown, its end time and the chosen mode as StateFlows for the
 * UI. start and startEndOfVideo each call cancel first, so at most one mode is armed at a time.
 * Both modes end in finish, which disarms everything, pauses, remembers that it stopped playback
 * and, if asked, raises shouldCloseApp. That flag stays true until onAppClosed resets it.
 */
package com.pelsavan.playtube.ui.screens.player

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Pauses the player after some minutes or at the end of the current video. */
@Singleton
class SleepTimerManager @Inject constructor(private val player: ExoPlayer) {
    /**
     * Runs on the main thread, where the player is driven. Nothing here cancels the scope, so it
     * lives as long as this singleton.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var timerJob: Job? = null

    /** Milliseconds left, null while no minute timer runs. */
    private val _remainingMs = MutableStateFlow<Long?>(null)
    val remainingMs: StateFlow<Long?> = _remainingMs.asStateFlow()

    /** Wall-clock end of the minute timer, for "Ends at". */
    private val _endsAt = MutableStateFlow<Long?>(null)
    val endsAt: StateFlow<Long?> = _endsAt.asStateFlow()

    private val _isEndOfVideo = MutableStateFlow(false)
    val isEndOfVideo: StateFlow<Boolean> = _isEndOfVideo.asStateFlow()

    private val _closeAppOnFinish = MutableStateFlow(false)
    val closeAppOnFinish: StateFlow<Boolean> = _closeAppOnFinish.asStateFlow()

    private val _shouldCloseApp = MutableStateFlow(false)
    val shouldCloseApp: StateFlow<Boolean> = _shouldCloseApp.asStateFlow()

    private val endOfVideoListener = object : Player.Listener {
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // With pauseAtEndOfMediaItems set, the player stops at the item's end by turning
            // playWhenReady off with this reason instead of going on to the next item.
            if (!playWhenReady && reason == Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM) finish()
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            // The last item reaches STATE_ENDED instead of the pause above, so that case also
            // finishes.
            if (playbackState == Player.STATE_ENDED) finish()
        }
    }

    // Set when the timer paused playback; an ended event right after must not autoplay on.
    private var stoppedPlayback = false

    init {
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Any resumed playback clears the flag, so isTimerActive turns false once the user
                // plays again after the timer fired.
                if (isPlaying) stoppedPlayback = false
            }
        })
    }

    /**
     * True while a countdown runs, while an end-of-video stop is armed, or after the timer paused
     * playback and nothing has played since.
     */
    fun isTimerActive(): Boolean = timerJob?.isActive == true || _isEndOfVideo.value || stoppedPlayback

    fun start(minutes: Int) {
        cancel()
        // For example, minutes = 15 puts the end 900,000 ms from now. The Long literal keeps the
        // product from overflowing Int.
        val end = System.currentTimeMillis() + minutes * 60_000L
        _endsAt.value = end
        timerJob = scope.launch {
            while (true) {
                val left = end - System.currentTimeMillis()
                if (left <= 0) break
                _remainingMs.value = left
                // Wakes at most once a second, and the last wait is cut to what is left. With
                // 2,400 ms left the waits are 1,000, 1,000, then 400, and the loop ends near the
                // end time.
                delay(minOf(left, 1_000L))
            }
            finish()
        }
    }

    fun startEndOfVideo() {
        cancel()
        _isEndOfVideo.value = true
        // This stays armed only until cancel, which undoes it and removes the listener under the
        // same isEndOfVideo check. Because cancel runs first, the listener is never added twice.
        player.pauseAtEndOfMediaItems = true
        player.addListener(endOfVideoListener)
    }

    fun cancel() {
        stoppedPlayback = false
        timerJob?.cancel()
        timerJob = null
        _remainingMs.value = null
        _endsAt.value = null
        if (_isEndOfVideo.value) {
            _isEndOfVideo.value = false
            player.pauseAtEndOfMediaItems = false
            player.removeListener(endOfVideoListener)
        }
    }

    fun setCloseAppOnFinish(close: Boolean) {
        _closeAppOnFinish.value = close
    }

    /** The activity that was asked to close is gone; a new one must not close at once. */
    fun onAppClosed() {
        _shouldCloseApp.value = false
    }

    private fun finish() {
        cancel()
        // Set after cancel, which clears it, so the flag outlasts the pause.
        stoppedPlayback = true
        player.pause()
        // Stays true until onAppClosed, so a closing activity can observe it.
        if (_closeAppOnFinish.value) _shouldCloseApp.value = true
    }
}
