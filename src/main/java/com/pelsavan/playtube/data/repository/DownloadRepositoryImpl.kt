/*
 * Keeps download records in the database in step with one unique WorkManager job per video, named
 * by DownloadWorker.workName, which fills the files. startDownload clears old files, resets the
 * record to pending and replaces any earlier work, while resumeDownload enqueues with KEEP so
 * running work goes on. Cancel and delete stop the work before touching the record. File deletion
 * runs on Dispatchers.IO, and storage use is summed from the download folder each time the record
 * list emits.
 */
package com.pelsavan.playtube.data.repository

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.pelsavan.playtube.data.local.DownloadDao
import com.pelsavan.playtube.data.local.DownloadEntity
import com.pelsavan.playtube.data.local.DownloadStatus
import com.pelsavan.playtube.domain.repository.DownloadRepository
import com.pelsavan.playtube.workers.DownloadWorker
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class DownloadRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val downloadDao: DownloadDao
) : DownloadRepository {

    private val workManager get() = WorkManager.getInstance(context)

    override fun getAllDownloads(): Flow<List<DownloadEntity>> = downloadDao.getAllDownloads()

    override suspend fun getDownloadByVideoId(videoId: String): DownloadEntity? =
        downloadDao.getDownloadByVideoId(videoId)

    override suspend fun startDownload(download: DownloadEntity) {
        // A new quality must not append to the bytes of another one.
        withContext(Dispatchers.IO) { deleteFiles(download.videoId) }
        // The byte counters go back to 0 so progress starts fresh for the new quality, after the
        // old files were deleted above.
        downloadDao.insert(download.copy(status = DownloadStatus.PENDING, downloadedBytes = 0L, totalBytes = 0L))
        enqueue(download, ExistingWorkPolicy.REPLACE)
    }

    override suspend fun cancelDownload(videoId: String) {
        workManager.cancelUniqueWork(DownloadWorker.workName(videoId))
        val status = downloadDao.getDownloadByVideoId(videoId)?.status
        // A missing record is left alone, and a completed download keeps its status after a late
        // cancel.
        if (status != null && status != DownloadStatus.COMPLETED) downloadDao.updateStatus(videoId, DownloadStatus.CANCELLED)
    }

    override suspend fun resumeDownload(videoId: String) {
        val download = downloadDao.getDownloadByVideoId(videoId) ?: return
        if (download.status == DownloadStatus.COMPLETED) return
        // A record still marked DOWNLOADING keeps that status; any other status that is not
        // COMPLETED returns to PENDING.
        if (download.status != DownloadStatus.DOWNLOADING) downloadDao.updateStatus(videoId, DownloadStatus.PENDING)
        // KEEP leaves a download that is still running alone.
        enqueue(download, ExistingWorkPolicy.KEEP)
    }

    override suspend fun deleteDownload(videoId: String) {
        workManager.cancelUniqueWork(DownloadWorker.workName(videoId))
        downloadDao.delete(videoId)
        withContext(Dispatchers.IO) { deleteFiles(videoId) }
    }

    /**
     * The record list only triggers a recount; the value is the folder's total size, or 0 when
     * listFiles returns null.
     */
    override fun getStorageUsed(): Flow<Long> = downloadDao.getAllDownloads()
        .map { DownloadWorker.downloadDir(context).listFiles()?.sumOf { it.length() } ?: 0L }
        .flowOn(Dispatchers.IO)

    private fun enqueue(download: DownloadEntity, policy: ExistingWorkPolicy) {
        val request = OneTimeWorkRequestBuilder<DownloadWorker>()
            .setInputData(
                workDataOf(
                    DownloadWorker.KEY_VIDEO_ID to download.videoId,
                    DownloadWorker.KEY_VIDEO_URL to download.videoUrl,
                    DownloadWorker.KEY_AUDIO_URL to download.audioUrl,
                    DownloadWorker.KEY_TITLE to download.title,
                    DownloadWorker.KEY_QUALITY to download.quality,
                    DownloadWorker.KEY_FORMAT to download.mimeType
                )
            )
            .addTag(TAG)
            .build()
        // The unique name is per video, so the policy decides only against work for the same
        // video.
        workManager.enqueueUniqueWork(DownloadWorker.workName(download.videoId), policy, request)
    }

    /** The finished files and the part files a cancelled parallel download left in the cache. */
    private fun deleteFiles(videoId: String) {
        // The dot stops a video id from matching a longer id: "abc." matches "abc.mp4" but not
        // "abcd.mp4".
        val prefix = "$videoId."
        listOf(DownloadWorker.downloadDir(context), context.cacheDir).forEach { dir ->
            dir.listFiles { file: File -> file.name.startsWith(prefix) }?.forEach { it.delete() }
        }
    }

    private companion object {
        /**
         * Every download request carries this tag.
         */
        const val TAG = "download"
    }
}
