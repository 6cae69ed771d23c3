/*
 * Builds the app's data layer by hand for view-model tests. It starts a local video service on a
 * free port, opens an in-memory Room database, and creates the real repositories and use cases
 * over them. Tests create one Fixture per test and call searchVm or homeVm for fresh view models
 * that share this state. They must call close afterwards to release the database and the port.
 * await advances Robolectric's paused main looper, so coroutines in viewModelScope make progress
 * while a test polls for a result.
 */
package com.pelsavan.playtube.search

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.pelsavan.playtube.data.local.PlayTubeDatabase
import com.pelsavan.playtube.data.local.PreferencesManager
import com.pelsavan.playtube.data.network.NewPipeInitializer
import com.pelsavan.playtube.data.repository.DownloadRepositoryImpl
import com.pelsavan.playtube.data.repository.LibraryRepositoryImpl
import com.pelsavan.playtube.data.repository.SearchRepositoryImpl
import com.pelsavan.playtube.data.repository.VideoRepositoryImpl
import com.pelsavan.playtube.di.NetworkModule
import com.pelsavan.playtube.domain.usecase.DownloadVideoUseCase
import com.pelsavan.playtube.domain.usecase.GetRecommendationsUseCase
import com.pelsavan.playtube.domain.usecase.GetTrendingVideosUseCase
import com.pelsavan.playtube.domain.usecase.GetVideoStreamsUseCase
import com.pelsavan.playtube.domain.usecase.MarkNotInterestedUseCase
import com.pelsavan.playtube.domain.usecase.SearchVideosUseCase
import com.pelsavan.playtube.domain.usecase.ToggleFavoriteUseCase
import com.pelsavan.playtube.domain.usecase.ToggleSubscriptionUseCase
import com.pelsavan.playtube.ui.screens.home.HomeViewModel
import com.pelsavan.playtube.ui.screens.search.SearchViewModel
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import videoservice.VideoService

/** The real repositories over an in-memory database and the stand-in video service. */
internal class Fixture {
    val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Port 0 lets the system choose a free port, and pointAppAt then receives that port so the
     * app's requests reach this server. This runs before any repository fetches.
     */
    val server = VideoService.start(0, File("stubs/video-service/catalog.json")).also { VideoService.pointAppAt(it.address.port) }
    /**
     * In memory, so each Fixture starts with empty tables. DataStore preferences, by contrast, are
     * shared by every test in the JVM.
     */
    val db: PlayTubeDatabase = Room.inMemoryDatabaseBuilder(context, PlayTubeDatabase::class.java).build()
    val prefs = PreferencesManager(context)
    val library = LibraryRepositoryImpl(db.historyDao(), db.favoriteDao(), db.playlistFavoriteDao(), db.subscriptionDao(),
        db.searchHistoryDao(), db.userInterestDao(), db.blacklistDao(), db.localPlaylistDao(), db.feedCacheDao())
    /**
     * This client is passed to NewPipeInitializer, and SettingsTest reuses it for the update
     * check's HTTP client.
     */
    val okHttp = NetworkModule.provideOkHttpClient(prefs)
    /**
     * One instance is shared by the search and video repositories.
     */
    private val initializer = NewPipeInitializer(okHttp)
    val searchRepo = SearchRepositoryImpl(initializer)
    val videoRepo = VideoRepositoryImpl(prefs, initializer)
    val downloads = DownloadRepositoryImpl(context, db.downloadDao())
    private val download = DownloadVideoUseCase(downloads)

    /**
     * Each call builds a new view model over the same repositories and database, so a second one
     * sees what the first stored.
     */
    fun searchVm() = SearchViewModel(SearchVideosUseCase(searchRepo), searchRepo, library, prefs, ToggleFavoriteUseCase(library),
        ToggleSubscriptionUseCase(library), GetVideoStreamsUseCase(videoRepo), download, videoRepo)

    fun homeVm() = HomeViewModel(library, ToggleFavoriteUseCase(library), GetVideoStreamsUseCase(videoRepo), download, videoRepo,
        GetRecommendationsUseCase(videoRepo, searchRepo, library, prefs), MarkNotInterestedUseCase(library), GetTrendingVideosUseCase(videoRepo))

    /**
     * Must be called after each test, or the database and the server's port stay open.
     */
    fun close() {
        db.close()
        server.stop(0)
    }
}

/** Turns the main looper (where viewModelScope runs), its clock too, until [read] gives a value. */
internal fun <T : Any> await(what: String, read: () -> T?): T {
    // A 15-second budget in wall-clock time. The looper's own clock is moved separately by
    // idleFor.
    val end = System.currentTimeMillis() + 15_000
    while (System.currentTimeMillis() < end) {
        // Runs the tasks that are due and moves the paused looper clock forward 20 ms, so delayed
        // work in view models gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // The first non-null value ends the wait and is returned.
        read()?.let { return it }
        // The real sleep gives work on other threads, such as the server and IO dispatchers, time
        // to finish.
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting for $what")
}
