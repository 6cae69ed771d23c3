/*
 * Runs DownloadWorker end to end against a local VideoService HTTP server that serves media from a
 * JSON catalog. Around it are a VideoRepositoryImpl aimed at that server, an in-memory Room
 * database and a WorkManagerImpl that runs tasks on the submitting thread. Downloads start through
 * DownloadVideoUseCase or SubscriptionsFeedViewModel. The test then polls the download row by
 * video id while idling the main looper until the row completes or fails. An OkHttp interceptor
 * logs each request's file name and Range header so tests can count probe and chunk requests. All
 * fields are built per test instance, and stop cancels work, clears the WorkManager delegate and
 * stops the server.
 */
package com.pelsavan.playtube.downloads

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import com.pelsavan.playtube.data.local.DownloadStatus.CANCELLED
import com.pelsavan.playtube.data.local.DownloadStatus.COMPLETED
import com.pelsavan.playtube.data.local.DownloadStatus.FAILED
import com.pelsavan.playtube.data.local.PlayTubeDatabase
import com.pelsavan.playtube.data.local.PreferencesManager
import com.pelsavan.playtube.data.network.NewPipeInitializer
import com.pelsavan.playtube.data.repository.DownloadRepositoryImpl
import com.pelsavan.playtube.data.repository.LibraryRepositoryImpl
import com.pelsavan.playtube.data.repository.VideoRepositoryImpl
import com.pelsavan.playtube.domain.model.StreamBundle
import com.pelsavan.playtube.domain.model.StreamItem
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.domain.usecase.CancelDownloadUseCase
import com.pelsavan.playtube.domain.usecase.DownloadVideoUseCase
import com.pelsavan.playtube.domain.usecase.GetVideoStreamsUseCase
import com.pelsavan.playtube.domain.usecase.ToggleFavoriteUseCase
import com.pelsavan.playtube.ui.screens.subscriptions.SubscriptionsFeedViewModel
import com.pelsavan.playtube.workers.DownloadWorker
import java.io.File
import java.net.URL
import java.util.Collections
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import videoservice.VideoService

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class DownloadTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Port 0 lets the server take any free port. pointAppAt aims the app at that port when the
     * instance is created, before the client and repository fields below are initialised.
     */
    private val server = VideoService.start(0, File("stubs/video-service/catalog.json")).also { VideoService.pointAppAt(it.address.port) }
    private val id = "wnLions001a"
    /**
     * Base URL for this video's media files on the local server; each test appends a file name and
     * optional query.
     */
    private val media = "http://127.0.0.1:${server.address.port}/media/$id/"
    private val db = Room.inMemoryDatabaseBuilder(context, PlayTubeDatabase::class.java).build()

    // The worker's requests, as "file range".
    private val requests = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Each entry is the last path segment followed by the Range header. A request without that
     * header is logged with the text null after the name.
     */
    private val http = OkHttpClient.Builder().addInterceptor {
        requests += "${it.request().url.pathSegments.last()} ${it.request().header("Range")}"
        it.proceed(it.request())
    }.build()
    private val videoRepo = VideoRepositoryImpl(PreferencesManager(context), NewPipeInitializer(http))
    private val repo = DownloadRepositoryImpl(context, db.downloadDao())
    private val download = DownloadVideoUseCase(repo)

    // A fresh WorkManager per test (it is a static), on a synchronous executor.
    private val workManager = WorkManagerImpl(context, Configuration.Builder().setExecutor(Runnable::run).setWorkerFactory(object : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
            DownloadWorker(appContext, workerParameters, db.downloadDao(), http, videoRepo)
    }).build()).also { WorkManagerImpl.setDelegate(it) }

    @After
    fun stop() {
        workManager.cancelAllWork()
        WorkManagerImpl.setDelegate(null)
        server.stop(0)
    }

    /** Turns the main looper while the worker runs, until [ok] holds or [ms] pass. */
    private fun waitFor(ms: Long = 30_000, ok: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!ok() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // ok is checked once more, so a condition that became true at the deadline still counts.
        return ok()
    }

    private fun record() = runBlocking { repo.getDownloadByVideoId(id) }

    /**
     * Waits until the row is COMPLETED or FAILED and returns it. On timeout it returns the row in
     * whatever state it has, and the !! throws if no row exists.
     */
    private fun finished() = waitFor { record()?.status in setOf(COMPLETED, FAILED) }.let { record()!! }

    /**
     * Every download uses the same video id and titles; only the stream URLs, quality, container
     * and optional audio URL vary.
     */
    private fun start(video: String, quality: String, format: String, audio: String?) =
        runBlocking { download(id, video, "Lions", "", "Wild Nature", quality, format, audio) }

    /**
     * Reads the file straight from the server, outside the app's client, so the file on disk can
     * be compared byte for byte with what is served.
     */
    private fun served(url: String) = URL(url).readBytes()

    @Test
    fun downloadsVideoInParallelChunksAndAudioInOneRequest() {
        // 720p (~600 KB) takes four ranged chunks; the audio (~150 KB, under 512 KB) one request.
        val video = media + "video-720p.mp4"
        val audio = media + "audio-128.m4a"
        start(video, "720p", "mp4", audio)
        val done = finished()
        assertEquals(COMPLETED, done.status)
        assertArrayEquals(served(video), File(done.filePath).readBytes())
        assertArrayEquals(served(audio), File(done.audioFilePath!!).readBytes())
        // A size probe each, then four chunks against one request.
        assertEquals(5, requests.count { it.startsWith("video-720p") })
        assertEquals(2, requests.count { it.startsWith("audio-128") })
    }

    @Test
    fun cancelStopsTheDownloadAndTheRecordSaysSo() {
        // The stand-in pauses 60 ms per 8 KB: each 256 KB chunk of the 1 MB video takes about 2 s.
        start(media + "video-1080p.mp4?pause=60", "1080p", "mp4", null)
        // Waiting for some bytes to arrive makes the cancel land mid-download, not before the
        // worker starts.
        assertTrue(waitFor { (record()?.downloadedBytes ?: 0) > 0 })
        runBlocking { CancelDownloadUseCase(repo)(id) }
        // Long enough for a download left running to finish and join its chunks.
        waitFor(4_000)
        // After the wait the row must say CANCELLED, and no joined output file named after the id
        // may exist.
        assertEquals(CANCELLED, record()!!.status)
        assertFalse(File(DownloadWorker.downloadDir(context), "$id.mp4").exists())
    }

    @Test
    fun expiredUrlIsRefreshedAndTheDownloadCompletes() {
        // expire=1 is past: the stand-in answers 403, as the service does for an expired URL.
        start(media + "video-720p.webm?expire=1", "720p", "webm", media + "audio-160.webm?expire=1")
        val done = finished()
        assertEquals(COMPLETED, done.status)
        // The first request for the expire=1 URL is answered with 403. The completed row's URL no
        // longer ends in expire=1, which shows the worker swapped in a fresh one and downloaded
        // that.
        assertFalse(done.videoUrl!!.endsWith("expire=1"))
        assertArrayEquals(served(done.videoUrl!!), File(done.filePath).readBytes())
        assertArrayEquals(served(done.audioUrl!!), File(done.audioFilePath!!).readBytes())
    }

    @Test
    fun audioChoicePrefersAnOriginalTrackOfTheMatchingContainer() {
        val library = LibraryRepositoryImpl(db.historyDao(), db.favoriteDao(), db.playlistFavoriteDao(), db.subscriptionDao(),
            db.searchHistoryDao(), db.userInterestDao(), db.blacklistDao(), db.localPlaylistDao(), db.feedCacheDao())
        val viewModel = SubscriptionsFeedViewModel(library, videoRepo, ToggleFavoriteUseCase(library), GetVideoStreamsUseCase(videoRepo), download)
        fun audio(name: String, format: String, kbps: Int, track: String) = StreamItem(media + name, format, "${kbps}kbps", trackType = track)
        // For mp4 video a better dubbed m4a and original webm lose to the best original m4a.
        val streams = StreamBundle(id, "", null, "", audioStreams = listOf(
            audio("audio-dub.m4a", "m4a", 256, "DUBBED"), audio("audio-160.webm", "webm", 160, "ORIGINAL"),
            audio("audio-48.m4a", "m4a", 48, "ORIGINAL"), audio("audio-128.m4a", "m4a", 128, "ORIGINAL")))
        // isVideoOnly = true makes the view model pick an audio stream to go with the video. From
        // the four offered, the expected pick is the 128 kbps original m4a, ahead of the 48 kbps
        // one of the same kind.
        viewModel.startDownload(VideoItem(id), StreamItem(media + "video-720p.mp4", "mp4", "720p", isVideoOnly = true), true, streams)
        assertEquals(media + "audio-128.m4a", finished().audioUrl)
    }
}
