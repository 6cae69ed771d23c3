/*
 * Fetches one byte range over HTTP and streams it into a part file, feeding a shared byte counter
 * and a progress callback. The response goes into a caller-owned holder, so the caller can still
 * reach it. A 403 throws ExpiredUrlException, a 416 retries the range through downloadChunk, and
 * any other failure throws.
 */
package com.pelsavan.playtube.workers

import com.pelsavan.playtube.utils.PTLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.jvm.internal.Ref
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicLong

/**
 * Executes [request] and writes the response body into [partFile].
 *
 * Handles HTTP 403 (expired URL), 416 (range not satisfiable -> restart chunk),
 * and unsuccessful responses. Streams the body to disk using a 64 KiB buffer,
 * incrementing [downloadedBytes] and reporting via [onProgress] as it goes.
 */
internal suspend fun DownloadWorker.downloadChunkBody(
    scope: CoroutineScope,
    response: Ref.ObjectRef<Response?>,
    request: Request,
    videoId: String,
    partFile: File,
    url: String,
    start: Long,
    end: Long,
    title: String,
    isPart: Boolean,
    previousDownloaded: Long,
    combinedTotalSize: Long,
    downloadedBytes: AtomicLong,
    onProgress: suspend () -> Unit,
    existingSize: Long
) {
    // Stored in the holder before any status check, so the holder points at this response even
    // when the checks below throw.
    response.element = okHttpClient.newCall(request).execute()
    val res = response.element!!

    when {
        res.code == 403 -> throw DownloadWorker.ExpiredUrlException()
        res.code == 416 -> {
            PTLog.w("DownloadWorker", "Range not satisfiable for chunk of $videoId, restarting chunk")
            // The stale part file is deleted before the whole range is requested again, and the
            // return skips the streaming below.
            partFile.delete()
            downloadChunk(
                url = url,
                partFile = partFile,
                start = start,
                end = end,
                videoId = videoId,
                title = title,
                isPart = isPart,
                previousDownloaded = previousDownloaded,
                combinedTotalSize = combinedTotalSize,
                downloadedBytes = downloadedBytes,
                onProgress = onProgress
            )
            return
        }
        !res.isSuccessful -> throw Exception("Chunk download failed: ${res.code}")
    }

    val body = res.body

    // Bytes already on disk count toward the total before streaming starts. For example, 1000
    // existing bytes plus a 500-byte read gives 1500.
    downloadedBytes.addAndGet(existingSize)

    // Appends when bytes already exist, otherwise truncates and writes from the start.
    FileOutputStream(partFile, existingSize > 0).use { out ->
        body.byteStream().use { input ->
            val buffer = ByteArray(65536)
            var bytesRead: Int
            while (input.read(buffer).also { bytesRead = it } != -1) {
                // Checked after each read of up to 64 KiB, so a cancelled scope throws here before
                // the next write.
                scope.ensureActive()
                out.write(buffer, 0, bytesRead)
                downloadedBytes.addAndGet(bytesRead.toLong())
                onProgress()
            }
        }
    }
}
