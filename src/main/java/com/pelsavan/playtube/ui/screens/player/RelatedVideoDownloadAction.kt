/*
 * Zero-argument action that passes its stored related video to the download callback when invoked.
 */
package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.domain.model.VideoItem

internal class RelatedVideoDownloadAction(
    private val onDownloadClick: (VideoItem) -> Unit,
    private val relatedVideo: VideoItem
) : Function0<Unit> {
    override fun invoke() {
        onDownloadClick(relatedVideo)
    }
}
