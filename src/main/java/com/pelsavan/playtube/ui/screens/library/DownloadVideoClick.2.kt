package com.pelsavan.playtube.ui.screens.library

import com.pelsavan.playtube.data.local.DownloadEntity
import com.pelsavan.playtube.domain.model.VideoItem

/**
 * Builds the VideoItem from the download record on every invocation.
 */
internal class DownloadVideoClick(
    private val onVideoClick: (VideoItem) -> Unit,
    private val download: DownloadEntity
) : () -> Unit {
    override fun invoke() = onVideoClick.invoke(download.toVideoItem())
}
