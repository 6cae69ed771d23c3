/*
 * Binds one video to a download callback, giving a no-argument handler that passes that video when
 * invoked.
 */
package com.pelsavan.playtube.ui.screens.channel

import com.pelsavan.playtube.domain.model.VideoItem

internal class DownloadClickAction(
    private val onDownloadClick: (VideoItem) -> Unit,
    private val video: VideoItem,
) : Function0<Unit> {
    override fun invoke() {
        onDownloadClick(video)
    }
}
