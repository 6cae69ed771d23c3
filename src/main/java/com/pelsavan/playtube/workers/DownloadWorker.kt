/*
 * Runs one download as background work. It reads the video id, URLs, quality and format from its
 * input, marks the stored record as downloading, and writes the video file into the downloads
 * folder, plus a separate audio file when an audio URL is given. doWork retries the download once
 * with freshly extracted URLs after a 403 or a missing video URL, and stores those URLs in the
 * record. A second expiry or any other error marks the record FAILED, while a stop marks it
 * CANCELLED. fetch tries parallel chunks first, then one ranged request.
 */
package com.pelsavan.playtube.workers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.pelsavan.playtube.data.local.DownloadDao
import com.pelsavan.playtube.data.local.DownloadStatus
import com.pelsavan.playtube.domain.model.StreamItem
import com.pelsavan.playtube.domain.repository.VideoRepository
import com.pelsavan.playtube.utils.PTLog
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Downloads one video (and, for a video-only stream, its audio track) into the app's download
 * folder in ranged chunks, recording progress in the download table.
 */
@HiltWorker
class DownloadWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    val downloadDao: DownloadDao,
    val okHttpClient: OkHttpClient,
    private val videoRepository: VideoRepository
) : CoroutineWorker(appContext, params) {

    /** HTTP 403: the signed stream URL has expired and must be extracted again. */
    class ExpiredUrlException : Exception()

    override suspend fun doWork(): Result {
        /**
         * Without a video id no record can be updated, so the work fails outright.
         */
        val videoId = inputData.getString(KEY_VIDEO_ID) ?: return Result.failure()
        val title = inputData.getString(KEY_TITLE).orEmpty()
        val quality = inputData.getString(KEY_QUALITY)
        val format = inputData.getString(KEY_FORMAT)
        var videoUrl = inputData.getString(KEY_VIDEO_URL)
        var audioUrl = inputData.getString(KEY_AUDIO_URL)

        /**
         * Keeps the byte counts from an earlier run, so a resumed download starts from its old
         * progress.
         */
        downloadDao.getDownloadByVideoId(videoId)?.let {
            downloadDao.updateProgress(videoId, DownloadStatus.DOWNLOADING, it.downloadedBytes, it.totalBytes)
        }
        /**
         * Allows one URL refresh per run: the first ExpiredUrlException refreshes the URLs and
         * loops, and a second one breaks out to FAILED.
         */
        var refreshed = false
        while (true) {
            try {
                // A missing URL is resolved the same way as an expired one.
                if (videoUrl == null) throw ExpiredUrlException()
                download(videoId, title, format, videoUrl, audioUrl)
                return Result.success()
            } catch (e: ExpiredUrlException) {
                if (refreshed) break
                refreshed = true
                // A refresh that throws, or finds no matching stream, ends the loop the same way
                // as a second expiry.
                val urls = try {
                    refreshUrls(videoId, quality, format, videoUrl, audioUrl)
                } catch (err: Exception) {
                    // Cancellation during the refresh is rethrown instead of being logged as a
                    // failure.
                    if (err is CancellationException) throw err
                    PTLog.e(TAG, "URL refresh failed for $videoId: ${err.message}")
                    null
                } ?: break
                videoUrl = urls.first
                audioUrl = urls.second
                // Storing the new URLs in the record means a later run starts from them rather
                // than from the expired ones.
                downloadDao.getDownloadByVideoId(videoId)?.let {
                    downloadDao.insert(it.copy(videoUrl = videoUrl, audioUrl = audioUrl))
                }
            } catch (e: CancellationException) {
                // A stop (cancel) keeps the bytes on disk so a resume can continue from them.
                if (isStopped) withContext(NonCancellable) { downloadDao.updateStatus(videoId, DownloadStatus.CANCELLED) }
                throw e
            } catch (e: Exception) {
                // Any other error, including the IOException that fetch raises for an incomplete
                // file, marks the download failed.
                PTLog.e(TAG, "Download of $videoId failed: ${e.message}")
                break
            }
        }
        downloadDao.updateStatus(videoId, DownloadStatus.FAILED)
        return Result.failure()
    }

    private suspend fun download(videoId: String, title: String, format: String?, videoUrl: String, audioUrl: String?) {
        val dir = downloadDir(applicationContext)
        // The container comes from the format string. For example, videoId abc with a webm format
        // gives abc.webm and abc.audio.webm; any other format gives abc.mp4 and abc.audio.m4a.
        val isWebm = format?.contains("webm", ignoreCase = true) == true
        val videoFile = File(dir, "$videoId.${if (isWebm) "webm" else "mp4"}")
        val audioFile = audioUrl?.let { File(dir, "$videoId.audio.${if (isWebm) "webm" else "m4a"}") }

        // Both sizes are read before any bytes move, so progress can run over one combined total.
        val videoSize = contentLength(videoUrl)
        val audioSize = audioUrl?.let { contentLength(it) } ?: 0L
        val combinedSize = videoSize + audioSize
        // isPart is true whenever audio follows; the audio pass starts its progress offset at
        // videoSize.
        fetch(videoUrl, videoFile, videoSize, videoId, title, audioUrl != null, 0L, combinedSize)
        if (audioUrl != null && audioFile != null) {
            fetch(audioUrl, audioFile, audioSize, videoId, title, true, videoSize, combinedSize)
        }

        // The recorded sizes come from the files on disk, not from the lengths the server
        // reported.
        val size = videoFile.length() + (audioFile?.length() ?: 0L)
        // If the record is gone, the files stay but nothing is marked completed, and doWork still
        // returns success.
        val record = downloadDao.getDownloadByVideoId(videoId) ?: return
        downloadDao.insert(
            record.copy(
                status = DownloadStatus.COMPLETED,
                filePath = videoFile.absolutePath,
                audioFilePath = audioFile?.absolutePath,
                downloadedBytes = size,
                totalBytes = size
            )
        )
    }

    /** One stream into [file]: parallel chunks, or one ranged request when that path declines. */
    private suspend fun fetch(
        url: String,
        file: File,
        size: Long,
        videoId: String,
        title: String,
        isPart: Boolean,
        previousDownloaded: Long,
        combinedTotalSize: Long
    ) {
        // A non-negative result means the parallel path handled the stream.
        if (downloadParallelChunks(size, file, url, videoId, title, isPart, previousDownloaded, combinedTotalSize) >= 0) return
        // -1 also covers a stopped worker; a stop must not fall through to a fresh request.
        currentCoroutineContext().ensureActive()
        if (isStopped) throw CancellationException("Worker stopped")
        // The fallback requests the whole range 0..size-1, with a fresh counter and lock of its
        // own.
        downloadParallelChunk(
            url, file, 0L, size - 1, videoId, title, isPart, previousDownloaded, combinedTotalSize,
            AtomicLong(0), Mutex(), size, Ref.IntRef(), Ref.LongRef()
        )
        // The length is checked only when the size is known; with an unknown size, whatever
        // arrived is accepted.
        if (size > 0 && file.length() != size) throw IOException("Incomplete download: ${file.length()} of $size bytes")
    }

    /**
     * Downloads bytes [start]..[end] (open-ended when [end] < [start]) into [partFile], continuing
     * after the bytes already in it.
     */
    suspend fun downloadChunk(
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
        onProgress: suspend () -> Unit
    ) {
        // Resuming works from the part file's length. For example, start 1000, end 1999 and 400
        // bytes on disk give Range bytes=1400-1999.
        var existingSize = partFile.length()
        val chunkLength = end - start + 1
        // A part file exactly one chunk long is counted as done without a request.
        if (end >= start && existingSize == chunkLength) {
            // Finished in an earlier run.
            downloadedBytes.addAndGet(existingSize)
            return
        }
        // A part file longer than its chunk cannot match the range, so it is deleted and the chunk
        // restarts from start.
        if (end >= start && existingSize > chunkLength) {
            partFile.delete()
            existingSize = 0L
        }
        val range = if (end >= start) "bytes=${start + existingSize}-$end" else "bytes=${start + existingSize}-"
        val request = Request.Builder().url(url).header("Range", range).build()
        // The response is held in a ref so that finally can close it even when copying the body
        // throws or is cancelled.
        val response = Ref.ObjectRef<Response?>()
        try {
            withContext(Dispatchers.IO) {
                downloadChunkBody(
                    this, response, request, videoId, partFile, url, start, end, title, isPart,
                    previousDownloaded, combinedTotalSize, downloadedBytes, onProgress, existingSize
                )
            }
        } finally {
            response.element?.close()
        }
    }

    /** Total size from a one-byte ranged request; -1 when the server names none. */
    private suspend fun contentLength(url: String): Long = withContext(Dispatchers.IO) {
        // Requests a single byte, so little more than the headers crosses the network.
        val request = Request.Builder().url(url).header("Range", "bytes=0-0").build()
        okHttpClient.newCall(request).execute().use { res ->
            if (res.code == 403) throw ExpiredUrlException()
            if (!res.isSuccessful) throw IOException("HTTP ${res.code}")
            // A Content-Range of "bytes 0-0/12345" yields 12345. A 200 means the range was
            // ignored, so the body length is used, which OkHttp gives as -1 when unknown.
            res.header("Content-Range")?.substringAfter('/')?.toLongOrNull()
                ?: if (res.code == 200) res.body.contentLength() else -1L
        }
    }

    /** Extracts the streams again and picks the same quality, format and audio track. */
    private suspend fun refreshUrls(
        videoId: String,
        quality: String?,
        format: String?,
        oldVideoUrl: String?,
        oldAudioUrl: String?
    ): Pair<String, String?>? {
        // Re-extracts every stream of the video; a failure here propagates to the refresh handler
        // in doWork.
        val bundle = videoRepository.getVideoStreams(videoId)
        // Matches from strictest to loosest: same quality and format, then same quality, then the
        // same URL path. With no match, the refresh gives up.
        val video = bundle.videoStreams.firstOrNull { it.quality == quality && it.format == format }
            ?: bundle.videoStreams.firstOrNull { it.quality == quality }
            ?: bundle.videoStreams.firstOrNull { samePath(it.url, oldVideoUrl) }
            ?: return null
        // A download that had a video URL and no audio URL stays video-only.
        if (oldAudioUrl == null && oldVideoUrl != null) return video.url to null
        val isWebm = video.format.contains("webm", ignoreCase = true)
        // Audio must suit the video's container: webm or opus beside webm video, m4a or aac
        // otherwise.
        val audios = bundle.audioStreams.filter {
            if (isWebm) it.format.contains("webm", true) || it.format.contains("opus", true)
            else it.format.contains("m4a", true) || it.format.contains("aac", true)
        }
        // Prefers the same audio URL path as before, then the highest-bitrate ORIGINAL track, then
        // the highest bitrate of any track.
        val audio = audios.firstOrNull { samePath(it.url, oldAudioUrl) }
            ?: audios.filter { it.trackType == "ORIGINAL" }.maxByOrNull(::bitrate)
            ?: audios.maxByOrNull(::bitrate)
        // A first resolve (no old URL) needs audio only for a video-only stream.
        val needsAudio = oldAudioUrl != null || video.isVideoOnly
        return video.url to (if (needsAudio) audio?.url else null)
    }

    private fun samePath(a: String, b: String?) = b != null && a.substringBefore('?') == b.substringBefore('?')

    /**
     * Takes the bitrate from the digits in the quality label: 128kbps gives 128, and a label with
     * no digits gives 0.
     */
    private fun bitrate(stream: StreamItem) = stream.quality.filter { it.isDigit() }.toIntOrNull() ?: 0

    /**
     * Builds the ongoing notification, with a progress bar at the given percent and a Cancel
     * action that cancels this work request through WorkManager.
     */
    fun createForegroundInfo(text: String, progress: Int): ForegroundInfo {
        // Creating a channel that already exists is a no-op, so this is harmless on every update.
        applicationContext.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW)
        )
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(text)
            .setContentText("$progress%")
            .setProgress(100, progress, false)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .addAction(
                android.R.drawable.ic_menu_close_clear_cancel, "Cancel",
                WorkManager.getInstance(applicationContext).createCancelPendingIntent(id)
            )
            .build()
        // From Android Q on, the data-sync foreground service type is passed along with the
        // notification.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The notification id comes from the work request id, so each download's notification
            // updates in place.
            ForegroundInfo(id.hashCode(), notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            ForegroundInfo(id.hashCode(), notification)
        }
    }

    companion object {
        private const val TAG = "DownloadWorker"
        private const val CHANNEL_ID = "downloads"
        /**
         * Input data keys: any caller that enqueues this worker must supply its values under these
         * names.
         */
        const val KEY_VIDEO_ID = "video_id"
        const val KEY_VIDEO_URL = "video_url"
        const val KEY_AUDIO_URL = "audio_url"
        const val KEY_TITLE = "title"
        const val KEY_QUALITY = "quality"
        const val KEY_FORMAT = "format"

        /**
         * Calls mkdirs on every call, so the folder exists before any file is created in it.
         */
        fun downloadDir(context: Context): File = File(context.filesDir, "downloads").apply { mkdirs() }

        /**
         * Gives one work name per video, so work for the same video can be looked up under that
         * name.
         */
        fun workName(videoId: String) = "download_$videoId"
    }
}
