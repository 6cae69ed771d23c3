/*
 * Forwards the video id to LibraryRepository.isSaved and returns its Boolean flow as is, without
 * any caching or mapping.
 */
package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.domain.repository.LibraryRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** Whether any local playlist holds the video. */
class IsSavedUseCase @Inject constructor(private val repository: LibraryRepository) {
    operator fun invoke(videoId: String): Flow<Boolean> = repository.isSaved(videoId)
}
