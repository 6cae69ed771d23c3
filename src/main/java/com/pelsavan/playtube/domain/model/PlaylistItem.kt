/*
 * Immutable playlist summary with uploader details, where uploaderUrl may be null, and a stream
 * count.
 */
package com.pelsavan.playtube.domain.model

data class PlaylistItem(
    val id: String,
    val title: String,
    val thumbnailUrl: String,
    val uploaderName: String,
    val uploaderUrl: String?,
    val streamCount: Long
)
