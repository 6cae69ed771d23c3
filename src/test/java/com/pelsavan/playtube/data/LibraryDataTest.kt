/*
 * Exercises LibraryRepositoryImpl, the use cases built on it, PreferencesManager and the backup
 * round trip of DataManagerRepositoryImpl. Each test gets an in-memory Room database that is
 * created before it and closed after it. Most checks write through a suspend call and then read
 * the first value of a repository Flow, so they rely on that flow emitting the current stored
 * state when collected. PreferencesManager instances all read the application's stored
 * preferences, so a value written through one instance is read back through another.
 */
package com.pelsavan.playtube.data

import android.app.Application
import android.net.Uri
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.pelsavan.playtube.data.local.HistoryEntity
import com.pelsavan.playtube.data.local.PlayTubeDatabase
import com.pelsavan.playtube.data.local.PreferencesManager
import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.data.repository.DataManagerRepositoryImpl
import com.pelsavan.playtube.data.repository.LibraryRepositoryImpl
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.domain.usecase.ToggleFavoriteUseCase
import com.pelsavan.playtube.domain.usecase.UpdateWatchProgressUseCase
import com.pelsavan.playtube.utils.HistoryUtils
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class LibraryDataTest {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var db: PlayTubeDatabase
    private lateinit var repo: LibraryRepositoryImpl
    private val video = VideoItem(id = "vid00000001", title = "Kotlin coroutines explained", thumbnailUrl = "t", uploaderName = "Chan", duration = 100)

    @Before
    fun setUp() {
        // Robolectric runs the tests on the main thread, and allowMainThreadQueries lets the
        // runBlocking calls reach Room there without being rejected.
        db = Room.inMemoryDatabaseBuilder(context, PlayTubeDatabase::class.java).allowMainThreadQueries().build()
        repo = LibraryRepositoryImpl(db.historyDao(), db.favoriteDao(), db.playlistFavoriteDao(), db.subscriptionDao(),
            db.searchHistoryDao(), db.userInterestDao(), db.blacklistDao(), db.localPlaylistDao(), db.feedCacheDao())
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun toggles() = runBlocking {
        val toggle = ToggleFavoriteUseCase(repo)
        // The use case returns the new state: true after the first call adds the favourite, false
        // after the second removes it.
        assertTrue(toggle(video)); assertTrue(repo.isFavorite(video.id).first())
        assertFalse(toggle(video)); assertFalse(repo.isFavorite(video.id).first())
        val sub = SubscriptionEntity(channelId = "UC1", name = "Chan")
        // toggleSubscription likewise returns true when it subscribes and false when it
        // unsubscribes. After two calls on the same entity the channel is left unsubscribed.
        assertTrue(repo.toggleSubscription(sub)); assertFalse(repo.toggleSubscription(sub))
        assertFalse(repo.isSubscribed("UC1").first())
    }

    @Test
    fun watchProgress() = runBlocking {
        val prefs = PreferencesManager(context)
        repo.addToHistory(HistoryEntity(video.id, video.title, "t", "Chan"))
        // Reports 50 000 ms watched out of 100 000 ms. The stored position becomes 50 000, and the
        // last played session is set, as checked at the end.
        UpdateWatchProgressUseCase(repo, prefs)(video.id, 50_000, 100_000)
        val entry = repo.getHistoryEntry(video.id)!!
        assertEquals(50_000L, entry.position)
        // Adding the same video to history again must keep the saved position rather than reset
        // it.
        repo.addToHistory(HistoryEntity(video.id, video.title, "t", "Chan"))
        assertEquals(50_000L, repo.getHistoryEntry(video.id)!!.position)
        // applyHistory derives progress from the stored entry: 50 000 ms of 100 000 ms gives 0.5.
        assertEquals(0.5f, HistoryUtils.applyHistory(listOf(video), repo.getHistory().first())[0].watchProgress)
        assertEquals(video.id, prefs.lastPlayedSession.first()!!.videoId)
    }

    @Test
    fun localPlaylists() = runBlocking {
        // createLocalPlaylist returns the new playlist's id and puts the given video in it as its
        // only entry.
        val id = repo.createLocalPlaylist("Mine", video)
        assertEquals(listOf(video.id), repo.getLocalPlaylistVideos(id).first().map { it.id })
        assertEquals(setOf(id), repo.getPlaylistIdsContainingVideo(video.id).first())
        assertEquals(1, repo.getLocalPlaylist(id).first()!!.videoCount)
        // isSaved is true while a local playlist holds the video, and it turns false once the
        // video is removed from that playlist.
        assertTrue(repo.isSaved(video.id).first())
        repo.removeVideoFromLocalPlaylist(id, video.id)
        assertFalse(repo.isSaved(video.id).first())
        assertEquals(0, repo.getLocalPlaylist(id).first()!!.videoCount)
        repo.deleteLocalPlaylist(id)
        assertNull(repo.getLocalPlaylist(id).first())
    }

    @Test
    fun feedCacheSearchInterests() = runBlocking {
        repo.saveFeedCache("all", listOf(video))
        assertEquals(listOf(video), repo.getFeedCache("all").first()!!.videos)
        // A query added with paused = true is not stored, so the search history stays empty.
        repo.addSearchQuery("cats", paused = true)
        assertTrue(repo.getSearchHistory().first().isEmpty())
        repo.addSearchQuery("cats"); repo.addSearchQuery("dogs")
        // If cats comes first, the list is reversed before comparing. This therefore checks which
        // two queries are stored, not the order they come back in.
        assertEquals(listOf("dogs", "cats"), repo.getSearchHistory().first().map { it.query }.let { if (it[0] == "cats") it.reversed() else it })
        repo.deleteSearchHistory(repo.getSearchHistory().first().first { it.query == "cats" })
        assertEquals(listOf("dogs"), repo.getSearchHistory().first().map { it.query })
        // Music and music in one call count once at 3, and the second call adds 2, so the music
        // keyword scores 5 (not 8).
        repo.addInterests(listOf("Music", "music", " "), 3)
        repo.addInterests(listOf("music"), 2)
        assertEquals(5, repo.getTopInterests(5).single { it.keyword == "music" }.score)
        repo.addToBlacklist(video)
        assertEquals(setOf(video.id), repo.getBlacklistedIds().first())
    }

    @Test
    fun preferences() = runBlocking {
        // The speed is set and read through two separate PreferencesManager instances, which shows
        // both read the same stored value.
        PreferencesManager(context).setPlaybackSpeed(1.5f)
        assertEquals(1.5f, PreferencesManager(context).playbackSpeed.first())
        val prefs = PreferencesManager(context)
        assertTrue(prefs.isHistoryEnabled().first())
        prefs.setPreferredSubtitleLanguage("en")
        assertEquals("en", prefs.preferredSubtitleLanguage.first())
        // Passing null clears the preferred subtitle language, and it reads back as null.
        prefs.setPreferredSubtitleLanguage(null)
        assertNull(prefs.preferredSubtitleLanguage.first())
        prefs.setRecommendationsPaused(true)
        assertTrue(prefs.recommendationsPaused.first())
        prefs.setProxySettings(true, "h", 1)
        assertEquals("h", prefs.proxyHost.first())
    }

    @Test
    fun backupRoundTrip() = runBlocking {
        val prefs = PreferencesManager(context)
        // Exports a favourite, a local playlist and the grid preference. The test then changes two
        // of them and restores, and all three must come back.
        val dm = DataManagerRepositoryImpl(context, db, prefs, Gson())
        repo.toggleFavorite(video)
        repo.createLocalPlaylist("Mine", video)
        prefs.setSearchGridView(true)
        val file = File(context.cacheDir, "b.json")
        assertTrue(dm.exportBackup(Uri.fromFile(file)).isSuccess)
        // After the export the favourite is toggled off and the grid preference reset, so the
        // checks below pass only if restore writes them back.
        repo.toggleFavorite(video)
        prefs.setSearchGridView(false)
        val r = dm.restoreBackup(Uri.fromFile(file))
        // Using r.toString() as the message shows the failure held by the Result if the restore
        // fails.
        assertTrue(r.toString(), r.isSuccess)
        assertTrue(repo.isFavorite(video.id).first())
        assertTrue(prefs.searchGridView.first())
        assertEquals(1, repo.getLocalPlaylists().first().size)
    }
}
