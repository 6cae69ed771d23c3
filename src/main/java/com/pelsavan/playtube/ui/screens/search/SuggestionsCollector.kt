/*
 * Asks the view model's search repository for suggestions to one query and emits that list once
 * into the given flow collector.
 */
package com.pelsavan.playtube.ui.screens.search

import kotlinx.coroutines.flow.FlowCollector

internal class SuggestionsCollector(
    private val viewModel: SearchViewModel,
    private val query: String
) {
    suspend fun collectInto(collector: FlowCollector<List<String>>) {
        val suggestions = viewModel.searchRepository.getSearchSuggestions(query)
        collector.emit(suggestions)
    }
}
