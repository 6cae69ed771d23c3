/*
 * Add-to-playlist dialog state: the target video and the Int keys of playlists holding it.
 */
package com.pelsavan.playtube

import com.pelsavan.playtube.domain.model.VideoItem

data class PlaylistSelectionState(
    val isVisible: Boolean = false,
    val video: VideoItem? = null,
    val playlistsWithVideo: Set<Int> = emptySet()
)
