/*
 * Checks a full archive import end to end. The test builds a zip holding a watch-history JSON, a
 * subscriptions CSV and a playlist CSV, runs DataManagerRepositoryImpl.importTakeout through a
 * real WorkManager whose factory builds ImportWorker over an in-memory Room database, and reads
 * the results back through LibraryRepositoryImpl. WorkManager.initialize has to run before
 * importTakeout so the import has an instance to enqueue on. The collect helper gathers the
 * progress flow off the test thread while that thread keeps idling the Robolectric main looper,
 * which the work needs to advance. A second import of a plain text file checks that the flow ends
 * in an Error.
 */
package com.pelsavan.playtube.data

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.WorkManager
import java.util.concurrent.Executors
import com.google.gson.Gson
import com.pelsavan.playtube.data.local.PlayTubeDatabase
import com.pelsavan.playtube.data.local.PreferencesManager
import com.pelsavan.playtube.data.repository.DataManagerRepositoryImpl
import com.pelsavan.playtube.data.repository.LibraryRepositoryImpl
import com.pelsavan.playtube.domain.repository.ImportProgress
import com.pelsavan.playtube.domain.repository.VideoRepository
import com.pelsavan.playtube.domain.usecase.UpdateUserInterestsUseCase
import com.pelsavan.playtube.workers.ImportWorker
import java.io.File
import java.lang.reflect.Proxy
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The main looper must keep turning while WorkManager runs, so collection happens elsewhere.
private fun <T> collect(flow: kotlinx.coroutines.flow.Flow<T>): List<T> {
    // The flow is collected on Dispatchers.Default so this thread stays free to pump the looper,
    // and toList returns only once the flow completes.
    val job = kotlinx.coroutines.GlobalScope.async(kotlinx.coroutines.Dispatchers.Default) { flow.toList() }
    val end = System.currentTimeMillis() + 30_000
    // Pumps the main looper for at most 30 s. After that the loop stops idling and await below
    // still waits for the job.
    while (!job.isCompleted && System.currentTimeMillis() < end) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20)
    }
    return runBlocking { job.await() }
}

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ImportTest {
    @Test
    fun importsZip() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val db = Room.inMemoryDatabaseBuilder(context, PlayTubeDatabase::class.java).build()
        val repo = LibraryRepositoryImpl(db.historyDao(), db.favoriteDao(), db.playlistFavoriteDao(), db.subscriptionDao(),
            db.searchHistoryDao(), db.userInterestDao(), db.blacklistDao(), db.localPlaylistDao(), db.feedCacheDao())
        val prefs = PreferencesManager(context)
        // Every call on this VideoRepository proxy throws. Any lookup ImportWorker makes through
        // it fails, and the Success asserted below has to be reached anyway.
        val videoRepo = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VideoRepository::class.java)) { _, _, _ -> throw IllegalStateException("offline") } as VideoRepository
        // A single-thread executor runs the worker off the test thread. The factory hands
        // ImportWorker the same db that repo reads, so rows the worker writes are visible to the
        // assertions.
        val config = Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).setWorkerFactory(object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker =
                ImportWorker(appContext, workerParameters, db, videoRepo, UpdateUserInterestsUseCase(repo, prefs), Gson())
        }).build()
        WorkManager.initialize(context, config)
        val zip = File(context.cacheDir, "takeout.zip")
        ZipOutputStream(zip.outputStream()).use { z ->
            z.putNextEntry(ZipEntry("Takeout/YouTube and YouTube Music/history/watch-history.json"))
            z.write("""[{"header":"YouTube","title":"Watched Great Music Video","titleUrl":"https://www.youtube.com/watch?v=abcdefghijk","subtitles":[{"name":"Singer","url":"https://www.youtube.com/channel/UCx"}],"time":"2024-01-02T03:04:05.000Z"},
                {"header":"YouTube","title":"Watched an ad","titleUrl":"https://www.youtube.com/watch?v=zzzzzzzzzzz","details":[{"name":"From Google Ads"}],"time":"2024-01-02T03:04:05.000Z"}]""".toByteArray())
            z.putNextEntry(ZipEntry("Takeout/YouTube and YouTube Music/subscriptions/subscriptions.csv"))
            // The channel title is quoted because it contains a comma, so the CSV reading must
            // honour quotes for the name to come out as Some, Channel.
            z.write("Channel Id,Channel Url,Channel Title\nUCabc,http://www.youtube.com/channel/UCabc,\"Some, Channel\"\n".toByteArray())
            z.putNextEntry(ZipEntry("Takeout/YouTube and YouTube Music/playlists/Road trip-videos.csv"))
            // The playlist's single row is the same video ID as the first history entry. The last
            // assertion checks that the created local playlist holds exactly that ID.
            z.write("Video ID,Playlist Video Creation Timestamp\nabcdefghijk,2024-01-01T00:00:00+00:00\n".toByteArray())
        }
        val dm = DataManagerRepositoryImpl(context, db, prefs, Gson())
        val states = collect(dm.importTakeout(Uri.fromFile(zip)))
        println(states)
        // All three counts are 1: the one history row left after the ad entry, the one
        // subscription and the one playlist.
        assertEquals(ImportProgress.Success(1, 1, 1), states.last())
        // The JSON title starts with Watched and a space, and the stored title is expected without
        // that prefix.
        assertEquals("Great Music Video", repo.getHistory().first().single().title)
        assertEquals("Some, Channel", repo.getSubscriptions().first().single().name)
        assertEquals(listOf("abcdefghijk"), repo.getLocalPlaylistVideos(repo.getLocalPlaylists().first().single().id).first().map { it.id })
        println(repo.getTopInterests(10))
        // A text file that is not a zip must end the progress flow with an Error rather than
        // escape as an exception.
        val bad = File(context.cacheDir, "x.csv").apply { writeText("nothing here") }
        val failed = collect(dm.importTakeout(Uri.fromFile(bad)))
        println(failed)
        assert(failed.last() is ImportProgress.Error)
    }
}
