/*
 * Converts the captured history entry to a VideoItem when clicked and passes it to onVideoClick.
 */
package com.pelsavan.playtube.ui.screens.library

import com.pelsavan.playtube.data.local.HistoryEntity
import com.pelsavan.playtube.domain.model.VideoItem

internal class HistoryVideoClick(
    private val onVideoClick: (VideoItem) -> Unit,
    private val item: HistoryEntity
) : () -> Unit {
    override fun invoke() = onVideoClick.invoke(item.toVideoItem())
}
