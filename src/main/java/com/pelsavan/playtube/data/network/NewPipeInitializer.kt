package com.pelsavan.playtube.data.network

import com.pelsavan.playtube.utils.PlayTubeError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamExtractor
import javax.inject.Inject
import javax.inject.Singleton

/** Hands NewPipe the app's HTTP client once, before the first extractor call. */
@Singleton
class NewPipeInitializer @Inject constructor(
    private val okHttpClient: OkHttpClient
) {
    @Volatile
    private var initialized = false

    fun ensureInitialized() {
        if (initialized) return
        synchronized(this) {
            if (!initialized) {
                NewPipe.init(OkHttpDownloader(okHttpClient))
                YoutubeStreamExtractor.setPoTokenProvider(PoTokenProvider())
                initialized = true
            }
        }
    }

    /** Runs blocking extractor calls off the main thread; every failure leaves as a PlayTubeError. */
    suspend fun <T> call(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO) {
        ensureInitialized()
        try {
            // A failed async child fails this inner scope, so it too is caught and mapped here.
            coroutineScope { block() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw PlayTubeError.from(e)
        }
    }
}
