package com.pelsavan.playtube.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pelsavan.playtube.domain.model.VideoItem

/**
 * One row per watched video. position and duration are in milliseconds; both stay 0 until the
 * player saves progress.
 */
@Entity(tableName = "history")
data class HistoryEntity(
    @PrimaryKey
    val videoId: String,
    val title: String,
    val thumbnailUrl: String,
    val uploaderName: String,
    val uploaderUrl: String? = null,
    val position: Long = 0L,
    val duration: Long = 0L,
    val timestamp: Long = System.currentTimeMillis()
) {
    fun progress(): Float = if (duration > 0) (position.toFloat() / duration).coerceIn(0f, 1f) else 0f

    fun toVideoItem() = VideoItem(
        id = videoId,
        title = title,
        thumbnailUrl = thumbnailUrl,
        uploaderName = uploaderName,
        duration = duration / 1000,
        uploaderUrl = uploaderUrl,
        watchProgress = progress()
    )

    // Lowered callers read X.$stable; a getter keeps clear of the field the Compose compiler adds.
    companion object {
        val `$stable`: Int get() = 0
    }
}
