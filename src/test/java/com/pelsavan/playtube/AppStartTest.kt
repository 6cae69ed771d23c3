package com.pelsavan.playtube

import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import coil3.decode.BitmapFactoryDecoder
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val server = StandIn.start()

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun stop() = server.stop(0)

    private fun tab(label: String) = compose.onNode(hasText(label) and isSelectable())

    @Test
    fun firstRunShowsInterestsThenTabsSwitch() {
        // First run: the interests screen; skipping it leads to Home with the bottom bar.
        compose.onNodeWithText("Skip").performClick()
        // Onboarding is saved to DataStore off the main thread before Home opens.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("For you") and isSelectable()).fetchSemanticsNodes().isNotEmpty() }
        tab("For you").assertIsSelected()
        // Home's thumbnails load through the app's own ImageLoader (Robolectric's legacy graphics decode
        // with BitmapFactory only).
        val app = compose.activity.application as PlayTubeApp
        val thumbnail = ImageRequest.Builder(app).data("http://127.0.0.1:${server.address.port}/thumb/wnLions001a.png")
            .decoderFactory(BitmapFactoryDecoder.Factory()).build()
        assertTrue(runBlocking { app.imageLoader.execute(thumbnail) } is SuccessResult)
        listOf("Subscriptions", "Search", "Library").forEach { tab(it).assertIsNotSelected() }

        tab("Library").performClick()
        compose.waitForIdle()
        tab("Library").assertIsSelected()
        tab("For you").assertIsNotSelected()
    }
}
