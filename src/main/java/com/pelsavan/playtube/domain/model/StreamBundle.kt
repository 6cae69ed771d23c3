package com.pelsavan.playtube.domain.model

/**
 * Everything the player needs for one video. videoStreams holds muxed and video-only streams
 * (see StreamItem.isVideoOnly); an upcoming premiere or live event has no streams yet.
 */
data class StreamBundle(
    val videoId: String,
    val title: String,
    val thumbnailUrl: String?,
    val uploaderName: String,
    val uploaderUrl: String? = null,
    val uploaderAvatarUrl: String? = null,
    val description: String = "",
    val duration: Long = 0L,
    val viewCount: Long = 0L,
    val uploadDate: String? = null,
    val isLive: Boolean = false,
    val isUpcoming: Boolean = false,
    val scheduledTime: String? = null,
    val videoStreams: List<StreamItem> = emptyList(),
    val audioStreams: List<StreamItem> = emptyList(),
    val subtitles: List<SubtitleItem> = emptyList(),
    val relatedVideos: List<VideoItem> = emptyList()
) {
    /** The video as lists show it (history, queue, mini player). */
    fun toVideoItem(): VideoItem = VideoItem(
        id = videoId,
        title = title,
        thumbnailUrl = thumbnailUrl ?: "",
        uploaderName = uploaderName,
        duration = duration,
        uploaderUrl = uploaderUrl,
        uploaderAvatarUrl = uploaderAvatarUrl,
        viewCount = viewCount,
        uploadDate = uploadDate
    )
}
