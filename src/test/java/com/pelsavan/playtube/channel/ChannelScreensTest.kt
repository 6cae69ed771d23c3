package com.pelsavan.playtube.channel

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.pelsavan.playtube.MainActivity
import com.pelsavan.playtube.StandIn
import com.pelsavan.playtube.ui.screens.subscriptions.SubscriptionsFeedViewModel
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The screens of issues 9 and 10 in the app: channel page, feed with its bubbles, subscriptions list. */
@RunWith(RobolectricTestRunner::class)
class ChannelScreensTest {
    /**
     * Field initializers run before the rule launches MainActivity, so the server is up and the
     * app is pointed at it first.
     */
    private val server = StandIn.start()

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun stop() = server.stop(0)

    /**
     * waitUntil throws after 15 seconds without a matching node, failing the test at that step.
     */
    private fun waitFor(matcher: SemanticsMatcher) =
        compose.waitUntil(15_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun subscribeOnChannelThenFeedAndListReopenIt() {
        // Resets the process-wide flag so that the feed runs its thorough search in this test.
        SubscriptionsFeedViewModel.isThoroughSearchDone = false
        compose.onNodeWithText("Skip").performClick()
        waitFor(hasText("For you") and isSelectable())
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/UCwildNatureFilms0000001"))
        // pendingDeepLink is set on the UI thread, and the activity then opens the channel page.
        compose.runOnUiThread { compose.activity.pendingDeepLink.value = link }

        waitFor(hasText("Lions of the Savanna: A Day with the Pride"))
        compose.onNodeWithText("Playlists").performClick()
        waitFor(hasText("Best of Wild Nature"))
        compose.onNodeWithText("Subscribe").performClick()
        waitFor(hasText("Subscribed"))
        // onFirst is needed because more than one node can carry the Back description.
        compose.onAllNodesWithContentDescription("Back").onFirst().performClick()

        // The feed: an "All" bubble, one per channel, and the channel's videos.
        compose.onNode(hasText("Subscriptions") and isSelectable()).performClick()
        waitFor(hasText("Birds of Paradise and Their Dances"))
        compose.onNodeWithText("All").assertExists()

        compose.onNodeWithContentDescription("Manage subscriptions").performClick()
        waitFor(hasText("Wild Nature"))
        compose.waitForIdle()
        // The channel name can appear on more than one node, so the first one is clicked.
        compose.onAllNodesWithText("Wild Nature").onFirst().performClick()
        waitFor(hasText("Subscribed"))
        compose.onNodeWithText("Lions of the Savanna: A Day with the Pride").assertExists()
    }
}
