/*
 * Runs searches and suggestion lookups through the NewPipe extractor, wrapping each extractor call
 * in initializer.call. Search results become domain SearchItems.
 */
package com.pelsavan.playtube.data.repository

import com.pelsavan.playtube.data.network.NewPipeInitializer
import com.pelsavan.playtube.domain.model.SearchResult
import com.pelsavan.playtube.domain.repository.SearchRepository
import org.schabi.newpipe.extractor.Page
import org.schabi.newpipe.extractor.search.SearchInfo
import org.schabi.newpipe.extractor.suggestion.SuggestionExtractor
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SearchRepositoryImpl @Inject constructor(
    private val initializer: NewPipeInitializer
) : SearchRepository {

    /**
     * A null nextPage starts a new search; any other value continues the same query from that
     * page. In both cases, items toSearchItem cannot map are dropped, and the returned nextPage is
     * passed back for the next call.
     */
    override suspend fun search(query: String, nextPage: Page?): SearchResult = initializer.call {
        if (nextPage == null) {
            val info = SearchInfo.getInfo(query)
            SearchResult(info.relatedItems.mapNotNull { it.toSearchItem() }, info.nextPage)
        } else {
            val more = SearchInfo.getMoreItems(query, nextPage)
            SearchResult(more.items.mapNotNull { it.toSearchItem() }, more.nextPage)
        }
    }

    /**
     * A blank query returns an empty list without a network call. Other queries are trimmed first.
     */
    override suspend fun getSearchSuggestions(query: String): List<String> {
        if (query.isBlank()) return emptyList()
        return initializer.call { SuggestionExtractor().suggestionList(query.trim()) }
    }
}
