package com.pelsavan.playtube.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UserInterestDao {
    @Query("SELECT * FROM user_interests")
    suspend fun getAllOnce(): List<UserInterestEntity>

    // Keywords pushed to 0 or below ("not interested") are left out.
    @Query("SELECT * FROM user_interests WHERE score > 0 ORDER BY score DESC, lastUpdated DESC LIMIT :limit")
    suspend fun getTop(limit: Int): List<UserInterestEntity>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIfAbsent(interest: UserInterestEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(interests: List<UserInterestEntity>)

    @Query("UPDATE user_interests SET score = score + :delta, lastUpdated = :timestamp WHERE keyword = :keyword")
    suspend fun addScore(keyword: String, delta: Int, timestamp: Long)
}
