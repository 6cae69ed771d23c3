/*
 * Binds a history entry to the suggestion callback, passing only its query text when invoked.
 */
package com.pelsavan.playtube.ui.screens.search

import com.pelsavan.playtube.data.local.SearchHistoryEntity

internal class SuggestionQueryClick(
    private val onSuggestionClick: (String) -> Unit,
    private val item: SearchHistoryEntity
) : () -> Unit {
    override fun invoke() {
        onSuggestionClick(item.query)
    }
}
