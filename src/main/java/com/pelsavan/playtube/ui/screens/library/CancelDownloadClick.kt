/*
 * Click handler that asks the view model to cancel the download identified by the stored entity's
 * videoId.
 */
package com.pelsavan.playtube.ui.screens.library

import com.pelsavan.playtube.data.local.DownloadEntity

internal class CancelDownloadClick(
    private val viewModel: LibraryViewModel,
    private val download: DownloadEntity
) : () -> Unit {
    override fun invoke() {
        viewModel.cancelDownload(download.videoId)
    }
}
