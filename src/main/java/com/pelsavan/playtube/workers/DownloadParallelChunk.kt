package com.pelsavan.playtube.workers

import com.pelsavan.playtube.data.local.DownloadStatus
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Downloads a single parallel chunk defined by [start]..[end] into [partFile].
 *
 * Delegates to [downloadChunk] and supplies a progress callback which -- under
 * [progressMutex] -- computes the latest overall progress and, whenever the
 * percentage has grown or more than a second has passed since the last update,
 * updates the foreground notification and persists progress to the download DAO.
 * Throws [CancellationException] if the worker is stopped.
 */
internal suspend fun DownloadWorker.downloadParallelChunk(
    url: String,
    partFile: File,
    start: Long,
    end: Long,
    videoId: String,
    title: String,
    isPart: Boolean,
    previousDownloaded: Long,
    combinedTotalSize: Long,
    downloadedBytes: AtomicLong,
    progressMutex: Mutex,
    totalSize: Long,
    lastProgressUpdate: Ref.IntRef,
    lastUpdateTime: Ref.LongRef
) {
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
        onProgress = {
            progressMutex.withLock {
                val now = System.currentTimeMillis()
                val chunkDownloaded = downloadedBytes.get()
                val currentDownloaded = previousDownloaded + chunkDownloaded
                // Example: previousDownloaded 40 MB, combinedTotalSize 0, totalSize 60 MB and 15
                // MB counted gives currentDownloaded 55 MB, effectiveTotal 100 MB, progress 55.
                val effectiveTotal = if (combinedTotalSize > 0) combinedTotalSize else (previousDownloaded + totalSize)
                // Integer division floors the percentage; a zero total yields 0 rather than
                // dividing by zero.
                val progress = if (effectiveTotal > 0) ((currentDownloaded * 100) / effectiveTotal).toInt() else 0

                // The stop check runs inside the callback, so a stopped worker aborts the chunk
                // before the notification or DAO is touched.
                if (isStopped) throw CancellationException("Worker stopped during parallel download")

                // Update when the percentage grows or more than a second has passed
                if (progress > lastProgressUpdate.element || now - lastUpdateTime.element > 1000) {
                    // Both markers reset together, so the one-second window restarts after every
                    // write.
                    lastUpdateTime.element = now
                    lastProgressUpdate.element = progress
                    setForeground(createForegroundInfo("Downloading $title", progress))
                    downloadDao.updateProgress(videoId, DownloadStatus.DOWNLOADING, currentDownloaded, effectiveTotal)
                }
            }
        }
    )
}
