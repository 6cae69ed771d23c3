/*
 * Draws one saved search query as a row in a lazy list, chosen by index, with a history icon;
 * tapping the row and its trailing action wrap the host's select and delete callbacks for that
 * entry.
 */
package com.pelsavan.playtube.ui.screens.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.pelsavan.playtube.data.local.SearchHistoryEntity

class HistoryItemContent(
    private val items: List<SearchHistoryEntity>,
    private val onDeleteHistory: (SearchHistoryEntity) -> Unit,
    private val onSuggestionClick: (String) -> Unit
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must fall within items, or the list lookup throws.
        val historyItem = items[index]
        SearchItemRow(
            text = historyItem.query,
            icon = Icons.Default.History,
            onTrailingClick = remember(onDeleteHistory, historyItem) { DeleteHistoryClick(onDeleteHistory, historyItem) },
            onClick = remember(onSuggestionClick, historyItem) { SuggestionQueryClick(onSuggestionClick, historyItem) },
        )
    }
}
