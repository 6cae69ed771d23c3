/*
 * Drives the whole MainActivity under Robolectric against a local video service started by
 * StandIn, checking results through Compose semantics. The tests cover saving a video to a new
 * playlist and removing it again, deep links that arrive during onboarding or while a video plays,
 * and the offline banner and dialog. To trigger what a user or the system would do, the tests
 * reach into the activity's view models and its pendingDeepLink state on the UI thread. Each test
 * instance starts its own server and stops it afterwards.
 */
package com.pelsavan.playtube.root

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.pelsavan.playtube.MainActivity
import com.pelsavan.playtube.StandIn
import com.pelsavan.playtube.data.local.PreferencesManager
import com.pelsavan.playtube.domain.model.VideoItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainWindowTest {
    /**
     * Started while the instance is built, before the compose rule launches the activity, so the
     * app's first requests find a server.
     */
    private val server = StandIn.start()

    // DataStore outlives a test in the same JVM: start each one on the interests screen.
    init {
        // runBlocking makes sure the flag is written before the activity starts and reads it.
        runBlocking { PreferencesManager(ApplicationProvider.getApplicationContext()).setOnboardingCompleted(false) }
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun stop() = server.stop(0)

    /**
     * Fails with a timeout if no node matches within 10 seconds. A match of several nodes also
     * ends the wait.
     */
    private fun waitFor(matcher: SemanticsMatcher) =
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    private fun skipOnboarding() {
        compose.onNodeWithText("Skip").performClick()
        // Waiting for a selectable "For you" node confirms that navigation has left onboarding
        // before the test goes on.
        waitFor(hasText("For you") and isSelectable())
    }

    @Test
    fun savesToAndRemovesFromAPlaylist() {
        skipOnboarding()
        val video = VideoItem(id = "vid00000001", title = "A video", thumbnailUrl = "", uploaderName = "Chan")
        // Run on the UI thread because it changes view-model state that the UI observes. It is
        // called twice, so the second dialog is built afresh.
        val show = { compose.runOnUiThread { compose.activity.mainViewModel.showPlaylistSelection(video) } }
        show()
        compose.onNodeWithText("New playlist").performClick()
        compose.onNodeWithText("Playlist name").performTextInput("Road trip")
        compose.onNodeWithText("Create").performClick()
        // Matching on toggleability picks the playlist's checkbox row rather than any other node
        // that shows the same name.
        val row = hasText("Road trip") and isToggleable()
        waitFor(row)
        // A freshly created playlist does not hold the video, so the row starts off, and the click
        // adds the video.
        compose.onNode(row).assertIsOff().performClick()
        compose.onNodeWithText("Done").performClick()
        // Opened again, the dialog reads the playlist as holding the video from the database.
        show()
        // Waits for the On state itself, not only for the row, because membership is read back
        // asynchronously.
        waitFor(row and SemanticsMatcher.expectValue(androidx.compose.ui.semantics.SemanticsProperties.ToggleableState,
            androidx.compose.ui.state.ToggleableState.On))
        // Clicking again removes the video, and the row reads off immediately after.
        compose.onNode(row).assertIsOn().performClick()
        compose.onNode(row).assertIsOff()
    }

    @Test
    fun channelLinkWaitsForOnboarding() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/UCwildNatureFilms0000001"))
        // Setting pendingDeepLink directly imitates an incoming VIEW intent without relaunching
        // the activity.
        compose.runOnUiThread { compose.activity.pendingDeepLink.value = link }
        compose.waitForIdle()
        // Still on the interests screen, the link waits.
        compose.onNodeWithText("Skip").assertExists()
        // The link is not consumed while onboarding shows. It stays set until the main screen can
        // open it.
        assertNotNull(compose.activity.pendingDeepLink.value)
        skipOnboarding()
        // A Subscribe button and a Videos tab show that the channel screen opened once onboarding
        // was skipped.
        waitFor(hasText("Subscribe"))
        compose.onNodeWithText("Videos").assertExists()
        // The activity clears pendingDeepLink after handling the link, which lets the next link be
        // set and observed.
        compose.waitUntil(5_000) { compose.activity.pendingDeepLink.value == null }
        // With a video open in the full player, a playlist link folds it to the mini player.
        compose.runOnUiThread { compose.activity.playerViewModel.loadVideo(VideoItem(id = "wnLions001a", title = "Lions")) }
        val playlist = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/playlist?list=PLwildNatureBest01"))
        compose.runOnUiThread { compose.activity.pendingDeepLink.value = playlist }
        waitFor(hasText("Best of Wild Nature"))
        // Read only after the playlist title shows, so the navigation has already happened when
        // the player state is checked.
        assertFalse(compose.activity.playerViewModel.isExpanded.value)
    }

    @Test
    fun offlineShowsBannerAndDialogLeadingToDownloads() {
        skipOnboarding()
        val cm = compose.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The !! fails the test at once if Robolectric reports no active network.
        val network = cm.activeNetwork!!
        // Calls onLost on every registered callback to imitate losing the network. This runs on
        // the UI thread because the callbacks change state that Compose reads.
        compose.runOnUiThread { shadowOf(cm).networkCallbacks.forEach { it.onLost(network) } }
        waitFor(hasText("Go to downloads"))
        // The banner and the dialog's title.
        compose.onAllNodesWithText("No internet connection").assertCountEquals(2)
        compose.onNodeWithText("Go to downloads").performClick()
        waitFor(hasText("No downloads"))
        // After the click, both the dialog and the banner button are gone, and the downloads
        // screen shows its empty state.
        compose.onAllNodesWithText("Go to downloads").assertCountEquals(0)
    }
}
