/*
 * Binds one download to the add-to-playlist callback; the entity is converted to a VideoItem on
 * each click rather than at construction.
 */
package com.pelsavan.playtube.ui.screens.library

import com.pelsavan.playtube.data.local.DownloadEntity
import com.pelsavan.playtube.domain.model.VideoItem

internal class AddDownloadToPlaylistClick(
    private val onAddToPlaylistClick: (VideoItem) -> Unit,
    private val download: DownloadEntity
) : () -> Unit {
    override fun invoke() {
        onAddToPlaylistClick(download.toVideoItem())
    }
}
