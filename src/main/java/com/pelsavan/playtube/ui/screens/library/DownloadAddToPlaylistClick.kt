/*
 * Converts the captured download to a VideoItem when clicked and passes it to the add-to-playlist
 * callback.
 */
package com.pelsavan.playtube.ui.screens.library

import com.pelsavan.playtube.data.local.DownloadEntity
import com.pelsavan.playtube.domain.model.VideoItem

internal class DownloadAddToPlaylistClick(
    private val onAddToPlaylistClick: (VideoItem) -> Unit,
    private val download: DownloadEntity
) : () -> Unit {
    override fun invoke() = onAddToPlaylistClick.invoke(download.toVideoItem())
}
