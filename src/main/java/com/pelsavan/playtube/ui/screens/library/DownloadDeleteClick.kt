/*
 * Click handler that passes only the captured download's videoId to the delete callback, not the
 * whole entity.
 */
package com.pelsavan.playtube.ui.screens.library

import com.pelsavan.playtube.data.local.DownloadEntity

internal class DownloadDeleteClick(
    private val onDeleteDownload: (String) -> Unit,
    private val download: DownloadEntity
) : () -> Unit {
    override fun invoke() = onDeleteDownload.invoke(download.videoId)
}
