package com.pelsavan.playtube.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pelsavan.playtube.domain.model.VideoItem

/**
 * One download per video. videoUrl/audioUrl are the stream URLs it was started with (audioUrl
 * only for adaptive video); filePath is the video (or muxed) file, audioFilePath the separate
 * audio file of an adaptive download; sizes are in bytes.
 */
@Entity(tableName = "downloads")
data class DownloadEntity(
    @PrimaryKey
    val videoId: String,
    val title: String,
    val thumbnailUrl: String,
    val uploaderName: String,
    val videoUrl: String? = null,
    val audioUrl: String? = null,
    val quality: String? = null,
    val mimeType: String? = null,
    val filePath: String = "",
    val audioFilePath: String? = null,
    val status: DownloadStatus = DownloadStatus.PENDING,
    val downloadedBytes: Long = 0L,
    val totalBytes: Long = 0L,
    val duration: Long = 0L,
    val timestamp: Long = System.currentTimeMillis()
) {
    fun toVideoItem() = VideoItem(
        id = videoId,
        title = title,
        thumbnailUrl = thumbnailUrl,
        uploaderName = uploaderName,
        duration = duration
    )

    companion object {
        val `$stable`: Int get() = 0
    }
}
