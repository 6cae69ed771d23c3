/*
 * Downloads one stream as several byte ranges in parallel, each into its own cache file, then
 * joins them in order into the output file. Each range runs as an async child of one
 * coroutineScope, and all of them share an atomic byte counter and a mutex-guarded progress state.
 * The merge starts only after every range has finished.
 */
package com.pelsavan.playtube.workers

import com.pelsavan.playtube.utils.PTLog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicLong
import kotlin.io.copyTo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex

internal suspend fun DownloadWorker.downloadParallelChunks(
    contentLength: Long,
    outFile: File,
    streamUrl: String,
    videoId: String,
    title: String,
    isPart: Boolean,
    previousDownloaded: Long,
    combinedTotalSize: Long
): Long {
    // The number of parallel ranges grows with the content size; for example, 10 MB falls in the
    // 5–20 MB band and gets 8.
    val threadCount = when {
        contentLength < 512 * 1024 -> 1 // < 512KB
        contentLength < 5 * 1024 * 1024 -> 4 // 512KB - 5MB
        contentLength < 20 * 1024 * 1024 -> 8 // 5MB - 20MB
        contentLength < 100 * 1024 * 1024 -> 12 // 20MB - 100MB
        else -> 16 // > 100MB
    }

    // Content under 512 KB is not split; -1 tells the caller that no parallel download happened.
    if (threadCount == 1) {
        return -1
    }

    val chunkSize = contentLength / threadCount
    val totalDownloaded = AtomicLong(0)

    val lastUpdateTime = Ref.LongRef()
    val lastProgressUpdate = Ref.IntRef()
    val progressMutex = Mutex()

    val chunkFiles = mutableListOf<File>()

    try {
        coroutineScope {
            val deferreds = mutableListOf<Deferred<Unit>>()

            for (i in 0 until threadCount) {
                val startByte = i * chunkSize
                // End bytes are inclusive, and the last range takes the remainder: 1,000,003 bytes
                // over 4 ranges gives a chunkSize of 250,000 and a last range of 750,000 to
                // 1,000,002.
                val endByte = if (i == threadCount - 1) contentLength - 1 else ((i + 1) * chunkSize) - 1
                val chunkFile = File(applicationContext.cacheDir, "${outFile.name}.part$i")
                chunkFiles.add(chunkFile)

                deferreds.add(async {
                    downloadParallelChunk(
                        streamUrl, chunkFile, startByte, endByte,
                        videoId, title, isPart, previousDownloaded, combinedTotalSize,
                        totalDownloaded, progressMutex, contentLength, lastProgressUpdate, lastUpdateTime
                    )
                })
            }

            deferreds.awaitAll()
        }

        if (outFile.exists()) outFile.delete()
        // The parts are appended in list order, which matches byte order, and each part is deleted
        // once it has been copied.
        FileOutputStream(outFile).use { output ->
            chunkFiles.forEach { chunk ->
                FileInputStream(chunk).use { input -> input.copyTo(output) }
                chunk.delete()
            }
        }
        return totalDownloaded.get()
    } catch (e: Exception) {
        PTLog.e("DownloadWorker", "Parallel download failed: ${e.message}")
        // An expired URL propagates to the caller, while any other failure gives -1.
        if (e is DownloadWorker.ExpiredUrlException) throw e
        return -1
    }
}
