/*
 * Exposes whether one video is a favourite, as the repository's Boolean flow, unchanged.
 */
package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.domain.repository.LibraryRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class IsFavoriteUseCase @Inject constructor(private val repository: LibraryRepository) {
    operator fun invoke(videoId: String): Flow<Boolean> = repository.isFavorite(videoId)
}
