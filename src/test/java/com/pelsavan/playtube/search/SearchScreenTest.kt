/*
 * Runs MainActivity against the local video service from StandIn and drives the search tab through
 * Compose semantics. It searches and subscribes to a channel from the results, switches to
 * newest-first sorting, pages the grid view on a large screen, and opens settings screens from the
 * search tab. Every test enters through openSearchTab, which passes onboarding only if it is
 * showing.
 */
package com.pelsavan.playtube.search

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import com.pelsavan.playtube.MainActivity
import com.pelsavan.playtube.StandIn
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    private val server = StandIn.start()

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun stop() = server.stop(0)

    /**
     * Waits up to 15 seconds for any node showing exactly this text.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun openSearchTab() {
        // Onboarding shows only on the JVM's first app start (DataStore outlives a test).
        compose.waitForIdle()
        // Checked without waiting, after waitForIdle has let the first screen settle. Skip is
        // absent when an earlier test in the JVM already finished onboarding.
        if (compose.onAllNodes(hasText("Skip")).fetchSemanticsNodes().isNotEmpty()) compose.onNodeWithText("Skip").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Search") and isSelectable()).fetchSemanticsNodes().isNotEmpty() }
        // isSelectable picks the navigation tab rather than any other node labelled Search.
        compose.onNode(hasText("Search") and isSelectable()).performClick()
    }

    @Test
    fun searchSubscribeAndSort() {
        openSearchTab()

        // The search field is the only node here with a set-text action, and the IME action then
        // submits the query.
        compose.onNode(hasSetTextAction()).performTextInput("nature")
        compose.onNode(hasSetTextAction()).performImeAction()
        waitFor("Relevance")
        // The channel's Subscribe button may sit below the visible part of the list, so the list
        // is scrolled to it first.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Subscribe"))
        compose.onNodeWithText("Subscribe").performClick()
        // The label turning to Subscribed shows that the subscription took effect in the UI.
        waitFor("Subscribed")

        // Newest keeps only the videos, newest first.
        compose.onNodeWithText("Newest").performClick()
        // Waiting for Subscribed to vanish makes sure the re-sorted list is on screen before
        // scrolling.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Subscribed")).fetchSemanticsNodes().isEmpty() }
        // The scroll fails if this title is missing from the sorted list.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Birds of Paradise and Their Dances"))
    }

    @Test
    @Config(qualifiers = "w900dp-h1200dp") // the first two pages fit on the screen
    fun gridLoadsEveryPageWhileItsEndIsInView() {
        openSearchTab()
        // The grid layout is chosen before searching, so the grid does the paging.
        compose.onNodeWithContentDescription("Grid view").performClick()
        // "a" finds twelve items: three pages of four.
        compose.onNode(hasSetTextAction()).performTextInput("a")
        compose.onNode(hasSetTextAction()).performImeAction()
        // Travel Light on screen shows that the first page has arrived.
        waitFor("Travel Light")
        // Each pass swipes up once. The wait ends when Learn Android Development is on screen,
        // which takes further pages loading as the grid's end comes into view.
        compose.waitUntil(15_000) {
            compose.onNode(hasScrollToIndexAction()).performTouchInput { swipeUp() }
            compose.onAllNodes(hasText("Learn Android Development")).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun settingsAndDataScreensOpenFromSearch() {
        openSearchTab()
        compose.onNodeWithContentDescription("Settings").performClick()
        waitFor("Playback")
        // The settings list is scrolled each time because both entries may start off screen.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("About Developer"))
        compose.onNodeWithText("About Developer").performClick()
        // OK closes the About dialog so the list can be used again.
        compose.onNodeWithText("OK").performClick()
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Data & Backup"))
        compose.onNodeWithText("Data & Backup").performClick()
        // Export backup shows that the Data & Backup screen opened.
        waitFor("Export backup")
    }
}
