/*
 * Stores a favourite video as a row keyed by videoId. It converts both ways with VideoItem through
 * from and toVideoItem.
 */
package com.pelsavan.playtube.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pelsavan.playtube.domain.model.VideoItem

/** A favourite video; duration is in seconds, as in VideoItem. */
@Entity(tableName = "favorites")
data class FavoriteEntity(
    @PrimaryKey
    val videoId: String,
    val title: String,
    val thumbnailUrl: String,
    val uploaderName: String,
    val uploaderUrl: String? = null,
    val duration: Long = 0L,
    val timestamp: Long = System.currentTimeMillis()
) {
    /**
     * Fields map one to one; watchProgress keeps VideoItem's default.
     */
    fun toVideoItem() = VideoItem(
        id = videoId,
        title = title,
        thumbnailUrl = thumbnailUrl,
        uploaderName = uploaderName,
        duration = duration,
        uploaderUrl = uploaderUrl
    )

    companion object {
        val `$stable`: Int get() = 0

        // Duration is copied as it is, in seconds, unlike HistoryEntity, which stores
        // milliseconds. The timestamp defaults to the moment of the call, so saving again later
        // moves the favourite up.
        fun from(video: VideoItem) = FavoriteEntity(
            videoId = video.id,
            title = video.title,
            thumbnailUrl = video.thumbnailUrl,
            uploaderName = video.uploaderName,
            uploaderUrl = video.uploaderUrl,
            duration = video.duration
        )
    }
}
