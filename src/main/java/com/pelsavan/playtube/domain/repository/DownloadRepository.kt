package com.pelsavan.playtube.domain.repository

import com.pelsavan.playtube.data.local.DownloadEntity
import kotlinx.coroutines.flow.Flow

/** Downloads: the records in the database and the work that fills their files. */
interface DownloadRepository {
    /** Newest first. */
    fun getAllDownloads(): Flow<List<DownloadEntity>>

    suspend fun getDownloadByVideoId(videoId: String): DownloadEntity?

    /** Records [download] as pending and starts its work, replacing any earlier download of the video. */
    suspend fun startDownload(download: DownloadEntity)

    suspend fun cancelDownload(videoId: String)

    /** Starts the work again; it continues after the bytes already on disk. */
    suspend fun resumeDownload(videoId: String)

    /** Stops the work, deletes the files and the record. */
    suspend fun deleteDownload(videoId: String)

    /** Bytes on disk in the download folder, updated whenever a record changes. */
    fun getStorageUsed(): Flow<Long>
}
