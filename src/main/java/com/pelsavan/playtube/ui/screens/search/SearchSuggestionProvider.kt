package com.pelsavan.playtube.ui.screens.search

import com.pelsavan.playtube.domain.repository.SearchRepository
import com.pelsavan.playtube.utils.PlayTubeError
import javax.inject.Inject

class SearchSuggestionProvider @Inject constructor(
    private val searchRepository: SearchRepository
) {

    /** Suggestions for typed text; none when the service cannot be reached. */
    suspend fun getSuggestions(query: String): List<String> = try {
        searchRepository.getSearchSuggestions(query)
    } catch (e: PlayTubeError) {
        emptyList()
    }
}
