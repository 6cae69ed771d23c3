/*
 * Gives access to the downloads table: a Flow of every download, newest first; a lookup by video
 * id; and updates to status and progress.
 */
package com.pelsavan.playtube.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface DownloadDao {
    @Query("SELECT * FROM downloads ORDER BY timestamp DESC")
    fun getAllDownloads(): Flow<List<DownloadEntity>>

    /**
     * Returns null when no download row exists for the video.
     */
    @Query("SELECT * FROM downloads WHERE videoId = :videoId")
    suspend fun getDownloadByVideoId(videoId: String): DownloadEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(download: DownloadEntity)

    @Query(
        "UPDATE downloads SET status = :status, downloadedBytes = :downloadedBytes, totalBytes = :totalBytes " +
            "WHERE videoId = :videoId"
    )
    /**
     * Changes only status and the byte counts. The stream URLs and file paths stay as they were.
     * With no row for the video, the update changes nothing.
     */
    suspend fun updateProgress(videoId: String, status: DownloadStatus, downloadedBytes: Long, totalBytes: Long)

    @Query("UPDATE downloads SET status = :status WHERE videoId = :videoId")
    suspend fun updateStatus(videoId: String, status: DownloadStatus)

    @Query("DELETE FROM downloads WHERE videoId = :videoId")
    suspend fun delete(videoId: String)
}
