package com.pelsavan.playtube.domain.repository

import com.pelsavan.playtube.domain.model.SearchResult
import org.schabi.newpipe.extractor.Page

/** Throws a PlayTubeError on failure. */
interface SearchRepository {
    /** The first page when [nextPage] is null, else the page it names. */
    suspend fun search(query: String, nextPage: Page? = null): SearchResult
    suspend fun getSearchSuggestions(query: String): List<String>
}
