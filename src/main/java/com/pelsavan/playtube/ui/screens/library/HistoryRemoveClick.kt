/*
 * Passes only the captured history entry's videoId to the remove callback when clicked.
 */
package com.pelsavan.playtube.ui.screens.library

import com.pelsavan.playtube.data.local.HistoryEntity

internal class HistoryRemoveClick(
    private val onRemoveHistoryItem: (String) -> Unit,
    private val item: HistoryEntity
) : () -> Unit {
    override fun invoke() = onRemoveHistoryItem.invoke(item.videoId)
}
