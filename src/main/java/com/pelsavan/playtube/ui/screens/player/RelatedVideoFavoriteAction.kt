/*
 * Zero-argument action that passes its stored related video to the favorite callback when invoked.
 */
package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.domain.model.VideoItem

internal class RelatedVideoFavoriteAction(
    private val onFavoriteClick: (VideoItem) -> Unit,
    private val relatedVideo: VideoItem
) : Function0<Unit> {
    override fun invoke() {
        onFavoriteClick(relatedVideo)
    }
}
