/*
 * Starts the app process: it supplies Hilt-built objects to WorkManager and to Coil, and watches
 * connectivity for the life of the process. Fields are injected by Hilt before onCreate's body
 * runs, and onCreate uses them there. After each return to a connected state, every download
 * marked FAILED is resumed.
 */
package com.pelsavan.playtube

import android.app.Application
import android.content.Context
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import coil3.ImageLoader
import coil3.SingletonImageLoader
import com.pelsavan.playtube.data.local.DownloadStatus
import com.pelsavan.playtube.domain.repository.DownloadRepository
import com.pelsavan.playtube.utils.ConnectivityObserver
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

@HiltAndroidApp(Application::class)
class PlayTubeApp : Hilt_PlayTubeApp(), Configuration.Provider, SingletonImageLoader.Factory {
    @Inject lateinit var workerFactory: HiltWorkerFactory
    @Inject lateinit var okHttpClient: OkHttpClient
    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var downloadRepository: DownloadRepository
    @Inject lateinit var connectivityObserver: ConnectivityObserver

    /**
     * SupervisorJob keeps the scope alive when one child fails. The scope is never cancelled, so
     * it lasts as long as the process.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // The manifest removes WorkManager's default initializer, so workers get Hilt's factory.
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    /**
     * Coil's singleton loader is the injected one, so image requests use the configuration Hilt
     * provides.
     */
    override fun newImageLoader(context: Context): ImageLoader = imageLoader

    override fun onCreate() {
        super.onCreate()
        // Downloads that failed while the network was gone start again once it is back.
        appScope.launch {
            // drop(1) skips the first value collected, and the filter keeps only true. Example:
            // emissions true, false, true give a single retry, on the last one.
            connectivityObserver.isConnected.drop(1).filter { it }.collect {
                // first() takes one snapshot of the downloads table instead of following it, so
                // each reconnect retries only the downloads that were failed at that moment.
                downloadRepository.getAllDownloads().first()
                    .filter { it.status == DownloadStatus.FAILED }
                    .forEach { downloadRepository.resumeDownload(it.videoId) }
            }
        }
    }
}
