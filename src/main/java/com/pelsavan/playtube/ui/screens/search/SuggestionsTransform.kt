/*
 * Has the shape of a flow transform lambda that turns each query into suggestion lists, emitting
 * an empty list for blank queries without calling the repository.
 */
package com.pelsavan.playtube.ui.screens.search

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

internal class SuggestionsTransform(private val viewModel: SearchViewModel) :
    suspend (FlowCollector<List<String>>, String) -> Unit {
        override suspend fun invoke(collector: FlowCollector<List<String>>, query: String) {
            collector.emitAll(if (query.isBlank()) {
                flowOf(emptyList())
            } else {
                flow { SuggestionsCollector(viewModel, query).collectInto(this) }
            })
        }
}
