/*
 * Zero-argument action that passes its stored related video to the click callback when invoked.
 */
package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.domain.model.VideoItem

internal class RelatedVideoClickAction(
    private val onVideoClick: (VideoItem) -> Unit,
    private val relatedVideo: VideoItem
) : Function0<Unit> {
    override fun invoke() {
        onVideoClick(relatedVideo)
    }
}
