package com.pelsavan.playtube.domain.model

import org.schabi.newpipe.extractor.Page

sealed interface SearchItem {
    data class Video(val video: VideoItem) : SearchItem

    /** id is the channel URL; subscriberCount is -1 when hidden. */
    data class Channel(
        val id: String,
        val name: String,
        val thumbnailUrl: String,
        val subscriberCount: Long,
        val isSubscribed: Boolean = false
    ) : SearchItem

    data class Playlist(val playlist: PlaylistItem) : SearchItem
}

/** One page of search results; nextPage is null on the last page. */
data class SearchResult(
    val items: List<SearchItem>,
    val nextPage: Page?
)
