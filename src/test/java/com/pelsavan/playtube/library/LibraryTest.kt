/*
 * Drives the real MainActivity with Compose UI tests to check the Library screen: history order
 * and removal, deleting a completed download together with its file, and opening local playlists,
 * saved playlists and favourites. Data is seeded in two ways: PlayerViewModel loading videos, or
 * writes through the app's own repository and DAO, which are reached by reflection on private
 * fields. Each check then waits for text on screen. Every test starts with openLibrary, which
 * skips onboarding if it shows and selects the Library tab. Sections further down the page are
 * brought into view by scrolling to their keys, and the StandIn server is stopped after each test.
 */
package com.pelsavan.playtube.library

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToKey
import androidx.lifecycle.ViewModelProvider
import com.pelsavan.playtube.MainActivity
import com.pelsavan.playtube.PlayTubeApp
import com.pelsavan.playtube.StandIn
import com.pelsavan.playtube.data.local.DownloadDao
import com.pelsavan.playtube.data.local.DownloadEntity
import com.pelsavan.playtube.data.local.DownloadStatus
import com.pelsavan.playtube.data.local.PlaylistFavoriteEntity
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.domain.repository.LibraryRepository
import com.pelsavan.playtube.ui.screens.library.LibraryViewModel
import com.pelsavan.playtube.ui.screens.player.PlayerViewModel
import com.pelsavan.playtube.workers.DownloadWorker
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    /**
     * The server starts as the test instance is built, before the compose rule launches the
     * activity.
     */
    private val server = StandIn.start()

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun stop() = server.stop(0)

    /**
     * ViewModelProvider on the activity returns its activity-scoped instances, so the test reads
     * and drives the same state the screens use.
     */
    private val player get() = ViewModelProvider(compose.activity)[PlayerViewModel::class.java]
    private val library get() = ViewModelProvider(compose.activity)[LibraryViewModel::class.java]

    // The checked-in Hilt component has no entry point for tests: reach the singletons the app holds.
    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    private fun openLibrary() {
        // Onboarding shows only on the JVM's first app start (DataStore outlives a test).
        compose.waitUntil(WAIT) { count(hasText("Skip")) + count(hasText("Library") and isSelectable()) > 0 }
        if (count(hasText("Skip")) > 0) compose.onNodeWithText("Skip").performClick()
        compose.waitUntil(WAIT) { count(hasText("Library") and isSelectable()) > 0 }
        compose.onNode(hasText("Library") and isSelectable()).performClick()
    }

    private fun count(m: SemanticsMatcher) = compose.onAllNodes(m).fetchSemanticsNodes().size
    private fun waitFor(text: String, present: Boolean = true) =
        compose.waitUntil(WAIT) { (count(hasText(text)) > 0) == present }
    /**
     * Bounds in root coordinates, used to compare where two titles sit on screen.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot
    private fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
    /**
     * Scrolls the first scrollable container that supports keys to the item with this key, so that
     * section is composed and its text can be found.
     */
    private fun scrollTo(key: String) = compose.onAllNodes(hasScrollToKeyAction()).onFirst().performScrollToKey(key)

    @Test
    fun playedVideosListNewestFirstAndRemoveOne() {
        openLibrary()
        // Waiting for the history size to reach i + 1 before loading the next video keeps the two
        // history rows in load order.
        listOf("wnLions001a", "wnOcean002b").forEachIndexed { i, id ->
            compose.runOnUiThread { player.loadVideo(VideoItem(id)) }
            compose.waitUntil(WAIT) { library.history.value.size == i + 1 }
        }
        back() // the player folds into the mini player; closing it leaves the library alone on screen
        compose.onNodeWithContentDescription("Close").performClick()
        waitFor(OCEAN)
        // On the dashboard row the newer video sits further left; on the full History list below
        // it sits higher.
        assertTrue("dashboard: newest first", top(OCEAN).left < top(LIONS).left)

        compose.onAllNodesWithText("See all").onFirst().performClick()
        waitFor("Pause watch history")
        assertTrue("History: newest first", top(OCEAN).top < top(LIONS).top)
        // The first remove button belongs to the top entry, the newer OCEAN video, so only LIONS
        // should remain.
        compose.onAllNodesWithContentDescription("Remove from history").onFirst().performClick()
        waitFor(OCEAN, present = false)
        compose.onNodeWithText(LIONS).assertExists()
        assertEquals(listOf("wnLions001a"), library.history.value.map { it.videoId })
        compose.onNodeWithContentDescription("Recent searches").performClick()
        waitFor("Pause search history")
    }

    @Test
    fun completedDownloadDeletesWithItsFile() {
        openLibrary()
        val app = compose.activity.application as PlayTubeApp
        val dao = app.downloadRepository.field<DownloadDao>("downloadDao")
        // Writes a 2048-byte file in the worker's download directory, matching the byte counts of
        // the row inserted below.
        val file = File(DownloadWorker.downloadDir(app), "wnBirds003c.mp4").apply { writeBytes(ByteArray(2048)) }
        runBlocking {
            dao.insert(DownloadEntity("wnBirds003c", BIRDS, "", "Wild Nature", filePath = file.path,
                status = DownloadStatus.COMPLETED, downloadedBytes = 2048, totalBytes = 2048))
        }
        scrollTo("downloads")
        waitFor(BIRDS)
        // onLast picks the last See all link on the page, which after scrolling to downloads is
        // expected to open the Downloaded page.
        compose.onAllNodesWithText("See all").onLast().performClick()
        waitFor("Downloaded")
        compose.onNodeWithContentDescription("Delete download").performClick()
        compose.onNodeWithText("Delete download?").assertExists()
        compose.onNodeWithText("Delete").performClick()
        waitFor(BIRDS, present = false)
        // Confirming the dialog must remove both the file on disk and the database row.
        assertFalse(file.exists())
        assertNull(runBlocking { dao.getDownloadByVideoId("wnBirds003c") })
    }

    @Test
    fun favouritesAndLocalPlaylistOpenTheirPages() {
        openLibrary()
        // Writes go through the view model's own repository, so the screen's flows pick them up
        // without a restart.
        val repo = library.field<LibraryRepository>("libraryRepository")
        runBlocking {
            repo.toggleFavorite(VideoItem("ckKotlin05e", KOTLIN, uploaderName = "Code Kitchen"))
            repo.createLocalPlaylist("Road trip", VideoItem("wnBirds003c", BIRDS))
            repo.togglePlaylistFavorite(PlaylistFavoriteEntity("PLwildNatureBest01", "Best of Wild Nature"))
        }
        // Each section's card opens its page: the local playlist, the saved one, then the favourite video.
        scrollTo("playlists")
        waitFor("Road trip")
        compose.onNodeWithText("Road trip").performClick()
        waitFor(BIRDS)
        back()
        scrollTo("savedPlaylists")
        waitFor("Best of Wild Nature")
        compose.onNodeWithText("Best of Wild Nature").performClick()
        waitFor(OCEAN) // its videos come from the stand-in service
        back()
        // A favourite's item key is favorite: followed by the video id.
        scrollTo("favorite:ckKotlin05e")
        waitFor(KOTLIN)
        compose.onNodeWithText(KOTLIN).performClick()
        // Tapping a favourite must load that video into the player and expand it.
        compose.waitUntil(WAIT) { player.currentVideo.value?.id == "ckKotlin05e" && player.isExpanded.value }
    }

    private companion object {
        const val LIONS = "Lions of the Savanna: A Day with the Pride"
        const val OCEAN = "Deep Ocean Creatures You Never Knew Existed"
        const val BIRDS = "Birds of Paradise and Their Dances"
        const val KOTLIN = "Kotlin Coroutines Explained in 10 Minutes"
        const val WAIT = 30_000L // a loaded machine answers slowly
    }
}
