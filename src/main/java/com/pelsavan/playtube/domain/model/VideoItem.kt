package com.pelsavan.playtube.domain.model

/**
 * A video as lists show it. Stored as JSON in the feed cache, so every field is plain data.
 * duration is in seconds; rawUploadDate is epoch millis; watchProgress is 0..1 (0 = unwatched).
 */
data class VideoItem(
    val id: String,
    val title: String = "",
    val thumbnailUrl: String = "",
    val uploaderName: String = "",
    val duration: Long = 0L,
    val uploaderUrl: String? = null,
    val uploaderAvatarUrl: String? = null,
    val viewCount: Long = 0L,
    val uploadDate: String? = null,
    val rawUploadDate: Long? = null,
    val watchProgress: Float = 0f
)
