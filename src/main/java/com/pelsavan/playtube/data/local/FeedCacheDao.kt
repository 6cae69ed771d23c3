/*
 * Stores a cached feed row per feedKey. Inserting a row with the same key replaces the old cache.
 */
package com.pelsavan.playtube.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/** Implemented by the checked-in FeedCacheDao_Impl. */
@Dao
interface FeedCacheDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFeed(feed: FeedCacheEntity)

    /**
     * Emits null while no row has the key, then emits again each time that feed is inserted or
     * deleted.
     */
    @Query("SELECT * FROM feed_cache WHERE feedKey = :key")
    fun getFeed(key: String): Flow<FeedCacheEntity?>

    @Query("DELETE FROM feed_cache WHERE feedKey = :key")
    suspend fun deleteFeed(key: String)
}
