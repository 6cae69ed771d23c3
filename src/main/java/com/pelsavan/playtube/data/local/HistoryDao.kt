/*
 * Gives access to the watch-history table, keyed by videoId and listed newest first. It offers
 * whole-row inserts and narrow updates of the display fields and of playback progress.
 */
package com.pelsavan.playtube.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryDao {
    @Query("SELECT * FROM history ORDER BY timestamp DESC")
    fun getAll(): Flow<List<HistoryEntity>>

    @Query("SELECT * FROM history ORDER BY timestamp DESC")
    suspend fun getAllOnce(): List<HistoryEntity>

    /**
     * Returns null when the video has never been watched here.
     */
    @Query("SELECT * FROM history WHERE videoId = :videoId")
    suspend fun get(videoId: String): HistoryEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entry: HistoryEntity)

    /**
     * REPLACE overwrites any existing row. insertAllIfAbsent below uses IGNORE instead, which
     * keeps rows that already exist.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entries: List<HistoryEntity>)

    /** Imported entries never overwrite ones already watched here. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllIfAbsent(entries: List<HistoryEntity>)

    /** Returns the rows changed, 0 when the video has no entry yet. */
    @Query(
        "UPDATE history SET title = :title, thumbnailUrl = :thumbnailUrl, uploaderName = :uploaderName, " +
            "timestamp = :timestamp WHERE videoId = :videoId"
    )
    /**
     * Leaves position and duration alone, so refreshing a video's title or thumbnail does not lose
     * saved progress.
     */
    suspend fun updateInfo(videoId: String, title: String, thumbnailUrl: String, uploaderName: String, timestamp: Long): Int

    /**
     * Also returns the number of rows changed, which is 0 when there is no row. The new timestamp
     * moves the video to the top of the history.
     */
    @Query("UPDATE history SET position = :position, duration = :duration, timestamp = :timestamp WHERE videoId = :videoId")
    suspend fun updateProgress(videoId: String, position: Long, duration: Long, timestamp: Long): Int

    @Query("DELETE FROM history WHERE videoId = :videoId")
    suspend fun delete(videoId: String)

    /**
     * Removes every history row; other tables are untouched.
     */
    @Query("DELETE FROM history")
    suspend fun clear()
}
