/*
 * Tests the player through MainActivity and its PlayerViewModel, with the server from
 * StandIn.start providing streams, segments and media. The tests cover preferred quality, quality
 * switches, segment skipping, the sleep timer at playback end, playing a downloaded file, retry
 * after a failed decode, and a media session controller. A second Room database, opened by name
 * over the app's database file, lets tests seed downloads and read the history the app writes.
 * Each step is started on the UI thread, and then idleUntil idles the main looper in real time
 * until the view model reports the result, failing after 30 s.
 */
package com.pelsavan.playtube.player

import android.content.ComponentName
import android.os.Looper
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewModelScope
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import androidx.room.Room
import com.pelsavan.playtube.MainActivity
import com.pelsavan.playtube.StandIn
import com.pelsavan.playtube.data.local.DownloadEntity
import com.pelsavan.playtube.data.local.DownloadStatus
import com.pelsavan.playtube.data.local.PlayTubeDatabase
import com.pelsavan.playtube.data.local.PreferencesManager
import com.pelsavan.playtube.domain.model.StreamItem
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.services.PlaybackService
import com.pelsavan.playtube.ui.screens.player.PlaybackEndedCollector
import com.pelsavan.playtube.ui.screens.player.PlayerUiState
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val server = StandIn.start()

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val vm get() = compose.activity.playerViewModel
    /**
     * Opening by PlayTubeDatabase.NAME reaches the same file the app uses, so rows inserted here
     * are the ones the app reads. Being lazy, it is built only on first use, after the activity
     * exists.
     */
    private val db by lazy { Room.databaseBuilder(compose.activity, PlayTubeDatabase::class.java, PlayTubeDatabase.NAME).build() }

    @After
    fun stop() {
        db.close()
        server.stop(0)
    }

    /**
     * Gives an empty string when no media item is loaded, so contains checks simply fail.
     */
    private fun uri() = vm.player.currentMediaItem?.localConfiguration?.uri?.toString().orEmpty()

    private fun play(id: String) {
        compose.runOnUiThread { vm.loadVideo(VideoItem(id = id, title = id)) }
        // Waits until the Success state carries a bundle for this id, that is, until the streams
        // are resolved.
        idleUntil { (vm.uiState.value as? PlayerUiState.Success)?.bundle?.videoId == id }
    }

    @Test
    fun playsPreferredQualityAndRecordsHistoryWhenEnabled() {
        val prefs = PreferencesManager(compose.activity)
        // History is off for the first video and on for the second, so only the second gets a
        // history row.
        runBlocking { prefs.setPreferredQuality("480p"); prefs.setHistoryEnabled(false) }
        play("wnOcean002b")
        assertTrue(uri(), uri().contains("/media/wnOcean002b/video-480p.webm"))
        val labels = listOf("360p", "480p60", "720p", "1080p")
        // From these four labels the expected pick is 720p even with 480p preferred, so neither
        // 480p60 nor 1080p is chosen.
        assertEquals("720p", vm.selectAutoQuality(labels.map { StreamItem("", "mp4", it) })?.quality)
        runBlocking { prefs.setHistoryEnabled(true) }
        play("wnBirds003c")
        idleUntil { runBlocking { db.historyDao().get("wnBirds003c") } != null }
        assertNull(runBlocking { db.historyDao().get("wnOcean002b") })
    }

    @Test
    fun qualitySwitchKeepsPosition() {
        play("wnOcean002b")
        compose.runOnUiThread { vm.player.seekTo(20_000) }
        // The 360p stream's URL contains muxed-360p, which is what the wait below looks for.
        val muxed = (vm.uiState.value as PlayerUiState.Success).bundle.videoStreams.first { it.quality == "360p" }
        compose.runOnUiThread { vm.onQualitySelected(muxed) }
        idleUntil { uri().contains("muxed-360p") }
        // The position of 20 000 ms set before the switch must still hold after it.
        assertEquals(20_000L, vm.player.currentPosition)
        assertEquals("360p", vm.currentQuality.value)
    }

    @Test
    fun sponsorSegmentIsSkippedAndNamed() {
        val messages = mutableListOf<String>()
        play("wnLions001a")
        // The collector runs in viewModelScope on the main looper, so it keeps receiving messages
        // while idleUntil idles that looper.
        compose.runOnUiThread { vm.viewModelScope.launch { vm.snackbarMessage.collect { messages += it } } }
        // Segments arrive after the streams; seeking into one skips it once they are there.
        idleUntil {
            // Seeks again on each poll until a message arrives, because the seek skips only once
            // the segments have loaded.
            compose.runOnUiThread { if (messages.isEmpty()) vm.player.seekTo(35_000) }
            messages.isNotEmpty()
        }
        assertEquals("Skipped sponsor", messages.first())
        // After the skip the position is expected to be 52 500 ms.
        assertEquals(52_500L, vm.player.currentPosition)
    }

    @Test
    fun endPlaysNextUnlessSleepTimerRuns() {
        play("wnLions001a")
        val next = vm.upNext.value.first()
        val ended = PlaybackEndedCollector(vm)
        // With the sleep timer started, an end-of-playback event leaves the current video in
        // place.
        compose.runOnUiThread { vm.startSleepTimer(30); runBlocking { ended.emit(Unit) } }
        assertEquals("wnLions001a", vm.currentVideo.value?.id)
        // Once the timer is cancelled, the same event moves on to the first up-next entry captured
        // above.
        compose.runOnUiThread { vm.cancelSleepTimer(); runBlocking { ended.emit(Unit) } }
        idleUntil { (vm.uiState.value as? PlayerUiState.Success)?.bundle?.videoId == next.id }
        assertTrue(uri().contains("/media/${next.id}/"))
    }

    @Test
    fun downloadedVideoPlaysFromItsFile() {
        val file = File(compose.activity.filesDir, "ckKotlin05e.mp4").apply { writeBytes(ByteArray(64)) }
        runBlocking {
            db.downloadDao().insert(
                DownloadEntity("ckKotlin05e", "Kotlin", "", "Code Kitchen", quality = "720p", filePath = file.path, status = DownloadStatus.COMPLETED)
            )
        }
        // Playing another video first fills up next. That list must stay when the downloaded video
        // plays next.
        play("ckCompose6f")
        play("ckKotlin05e")
        // The media item is the file's own URI, not a server URL.
        assertEquals(android.net.Uri.fromFile(file).toString(), uri())
        assertTrue(vm.isLocalPlayback.value)
        // Up next stays the one it was picked from, without the video itself.
        assertTrue(vm.upNext.value.isNotEmpty() && vm.upNext.value.none { it.id == "ckKotlin05e" })
    }

    @Test
    fun retryOverTheControlsFetchesAgain() {
        compose.onNodeWithText("Skip").performClick()
        play("wnLions001a")
        // The stand-in's media bytes don't decode, so playback fails with Retry shown over the controls.
        // The player's own thread goes on only as the clock advances, which waitUntil does.
        compose.waitUntil(30_000) { vm.playbackError.value != null }
        val failed = vm.playbackError.value
        compose.onNodeWithText("Retry").performClick()
        // !== compares identity, so a new error object from a second failed attempt also counts as
        // a fresh fetch.
        compose.waitUntil(30_000) { vm.playbackError.value !== failed }
    }

    @Test
    fun controllerSeesTheSamePlayerAndAsksTheQueueForNext() {
        val context = compose.activity
        // Connects to PlaybackService by session token. buildAsync completes only as the main
        // looper runs, hence idleUntil.
        val future = MediaController.Builder(context, SessionToken(context, ComponentName(context, PlaybackService::class.java))).buildAsync()
        idleUntil { future.isDone }
        val controller = future.get()
        play("wnLions001a")
        idleUntil { controller.currentMediaItem?.mediaId == "wnLions001a" }
        // The session hears the player's events: title, and pause and play made in the app.
        idleUntil { controller.mediaMetadata.title == "Lions of the Savanna: A Day with the Pride" }
        compose.runOnUiThread { vm.player.pause() }
        idleUntil { !controller.playWhenReady }
        compose.runOnUiThread { vm.togglePlayPause() }
        idleUntil { controller.playWhenReady }
        val next = vm.upNext.value.first()
        // The notification's "next" goes through the session to the view model's queue.
        controller.seekToNext()
        idleUntil { vm.currentVideo.value?.id == next.id }
        controller.release()
    }

    // Work resumed from other threads (network, Room, the session) needs the main looper run while real time passes.
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // The condition is asserted once more after the loop, so a timeout fails the test.
        assertTrue(condition())
    }
}
