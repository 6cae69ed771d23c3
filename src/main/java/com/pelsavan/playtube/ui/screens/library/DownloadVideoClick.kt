/*
 * Click handler that converts its stored download to a VideoItem at click time and passes it to
 * onVideoClick.
 */
package com.pelsavan.playtube.ui.screens.library

import com.pelsavan.playtube.data.local.DownloadEntity
import com.pelsavan.playtube.domain.model.VideoItem

internal class DownloadVideoClick(
    private val onVideoClick: (VideoItem) -> Unit,
    private val download: DownloadEntity
) : () -> Unit {
    override fun invoke() {
        onVideoClick(download.toVideoItem())
    }
}
