/*
 * Converts the captured history entry to a VideoItem when clicked and passes it to the
 * add-to-playlist callback.
 */
package com.pelsavan.playtube.ui.screens.library

import com.pelsavan.playtube.data.local.HistoryEntity
import com.pelsavan.playtube.domain.model.VideoItem

internal class HistoryAddToPlaylistClick(
    private val onAddToPlaylistClick: (VideoItem) -> Unit,
    private val item: HistoryEntity
) : () -> Unit {
    override fun invoke() = onAddToPlaylistClick.invoke(item.toVideoItem())
}
