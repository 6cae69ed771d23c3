package com.pelsavan.playtube.domain.model

import org.schabi.newpipe.extractor.Page

/** nextPage continues the videos list (VideoRepository.getChannelVideosPage); null when all are loaded. */
data class ChannelDetails(
    val id: String,
    val name: String,
    val avatarUrl: String,
    val subscriberCount: Long,
    val videos: List<VideoItem>,
    val playlists: List<PlaylistItem> = emptyList(),
    val nextPage: Page? = null,
    val url: String = ""
)
