/*
 * Click handler that asks the view model to resume the download identified by the stored entity's
 * videoId.
 */
package com.pelsavan.playtube.ui.screens.library

import com.pelsavan.playtube.data.local.DownloadEntity

internal class ResumeDownloadClick(
    private val viewModel: LibraryViewModel,
    private val download: DownloadEntity
) : () -> Unit {
    override fun invoke() {
        viewModel.resumeDownload(download.videoId)
    }
}
