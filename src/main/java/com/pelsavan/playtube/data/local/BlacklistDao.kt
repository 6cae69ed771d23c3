/*
 * Reads and writes the "not interested" table. getAll follows it as a Flow, getAllOnce reads it
 * once, and both return the newest entries first.
 */
package com.pelsavan.playtube.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface BlacklistDao {
    @Query("SELECT * FROM blacklist ORDER BY timestamp DESC")
    fun getAll(): Flow<List<BlacklistEntity>>

    @Query("SELECT * FROM blacklist ORDER BY timestamp DESC")
    suspend fun getAllOnce(): List<BlacklistEntity>

    /**
     * videoId is the primary key, so marking a video again replaces its row and moves it to the
     * top of the timestamp order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entry: BlacklistEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entries: List<BlacklistEntity>)
}
