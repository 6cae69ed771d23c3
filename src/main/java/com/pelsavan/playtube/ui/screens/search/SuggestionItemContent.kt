/*
 * Draws one suggested query as a tappable row with a search icon, picked from the list by index;
 * unlike history rows it passes no trailing action.
 */
package com.pelsavan.playtube.ui.screens.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class SuggestionItemContent(
    private val items: List<String>,
    private val onSuggestionClick: (String) -> Unit
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val suggestion = items[index]
        SearchItemRow(
            text = suggestion,
            icon = Icons.Default.Search,
            onClick = remember(onSuggestionClick, suggestion) { SuggestionTextClick(onSuggestionClick, suggestion) },
        )
    }
}
