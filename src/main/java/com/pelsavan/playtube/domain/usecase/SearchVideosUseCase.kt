package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.domain.model.SearchResult
import com.pelsavan.playtube.domain.repository.SearchRepository
import org.schabi.newpipe.extractor.Page
import javax.inject.Inject

/** One page of results for [query]: the first when [nextPage] is null. Throws a PlayTubeError. */
class SearchVideosUseCase @Inject constructor(
    private val repository: SearchRepository
) {
    suspend operator fun invoke(query: String, nextPage: Page? = null): SearchResult =
        repository.search(query.trim(), nextPage)
}
