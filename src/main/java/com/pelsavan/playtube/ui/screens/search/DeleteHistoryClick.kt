/*
 * Binds one history entry to a delete callback, so calling it with no arguments passes that same
 * entry on.
 */
package com.pelsavan.playtube.ui.screens.search

import com.pelsavan.playtube.data.local.SearchHistoryEntity

internal class DeleteHistoryClick(
    private val onDeleteHistory: (SearchHistoryEntity) -> Unit,
    private val item: SearchHistoryEntity
) : () -> Unit {
    override fun invoke() {
        onDeleteHistory(item)
    }
}
