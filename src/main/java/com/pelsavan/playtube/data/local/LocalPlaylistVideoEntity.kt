/*
 * Represents a video in a local playlist as one row per (playlist, video) pair. It copies the
 * video's display fields so the playlist can be shown without another lookup.
 */
package com.pelsavan.playtube.data.local

import androidx.room.Entity
import androidx.room.Index
import com.pelsavan.playtube.domain.model.VideoItem

/** A video held by a local playlist; a video is held at most once per playlist. */
@Entity(
    tableName = "local_playlist_videos",
    primaryKeys = ["playlistId", "videoId"],
    indices = [Index("videoId")]
)
/**
 * The composite key makes re-adding a video to the same playlist a replace, not a duplicate. The
 * videoId index serves the queries that filter by video alone, because the key's index starts with
 * playlistId.
 */
data class LocalPlaylistVideoEntity(
    val playlistId: Int,
    val videoId: String,
    val title: String,
    val thumbnailUrl: String,
    val uploaderName: String,
    val uploaderUrl: String? = null,
    val duration: Long = 0L,
    val addedAt: Long = System.currentTimeMillis()
) {
    /**
     * Duration is passed through in seconds.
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
        // addedAt defaults to the moment of the call, and that value sets both the list order and
        // which thumbnail becomes the cover.
        fun from(playlistId: Int, video: VideoItem) = LocalPlaylistVideoEntity(
            playlistId = playlistId,
            videoId = video.id,
            title = video.title,
            thumbnailUrl = video.thumbnailUrl,
            uploaderName = video.uploaderName,
            uploaderUrl = video.uploaderUrl,
            duration = video.duration
        )
    }
}
