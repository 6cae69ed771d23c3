package com.pelsavan.playtube.domain.model

import org.schabi.newpipe.extractor.Page

/** id is the remote playlist id, or "local:<id>" for a playlist kept on the device. */
data class PlaylistDetails(
    val id: String,
    val title: String,
    val uploaderName: String,
    val thumbnailUrl: String,
    val videos: List<VideoItem>,
    val nextPage: Page? = null,
    val uploaderUrl: String? = null,
    val streamCount: Long = videos.size.toLong()
)
