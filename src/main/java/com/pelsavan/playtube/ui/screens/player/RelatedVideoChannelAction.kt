/*
 * Zero-argument action that calls the channel callback with the video's uploader URL, passing an
 * empty string when the URL is null.
 */
package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.domain.model.VideoItem

internal class RelatedVideoChannelAction(
    private val onChannelClick: (String) -> Unit,
    private val relatedVideo: VideoItem
) : Function0<Unit> {
    override fun invoke() {
        onChannelClick(relatedVideo.uploaderUrl ?: "")
    }
}
