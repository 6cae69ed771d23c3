package com.pelsavan.playtube.ui.screens.search

import com.pelsavan.playtube.domain.repository.SearchRepository
import javax.inject.Inject

class SearchSuggestionProvider @Inject constructor(
    private val searchRepository: SearchRepository
) {

    suspend fun getSuggestions(query: String): List<String> = emptyList()
}
