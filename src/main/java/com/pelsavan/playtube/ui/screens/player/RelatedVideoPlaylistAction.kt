/*
 * Zero-argument action that passes its stored related video to the add-to-playlist callback when
 * invoked.
 */
package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.domain.model.VideoItem

internal class RelatedVideoPlaylistAction(
    private val onAddToPlaylistClick: (VideoItem) -> Unit,
    private val relatedVideo: VideoItem
) : Function0<Unit> {
    override fun invoke() {
        onAddToPlaylistClick(relatedVideo)
    }
}
