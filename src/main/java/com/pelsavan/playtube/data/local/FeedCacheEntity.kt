/*
 * Describes one cached feed row: a video list stored under its feedKey, stamped with when it was
 * cached.
 */
package com.pelsavan.playtube.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pelsavan.playtube.domain.model.VideoItem

/**
 * feedKey is the primary key, so inserting the same key replaces the row; timestamp defaults to
 * construction time in epoch milliseconds.
 */
@Entity(tableName = "feed_cache")
data class FeedCacheEntity(
    @PrimaryKey
    val feedKey: String,
    val videos: List<VideoItem>,
    val timestamp: Long = System.currentTimeMillis()
)
