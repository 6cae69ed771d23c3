/*
 * Passes the watch-history flow through unchanged; its newest-first order and millisecond
 * positions come from LibraryRepository.
 */
package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.data.local.HistoryEntity
import com.pelsavan.playtube.domain.repository.LibraryRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetHistoryUseCase @Inject constructor(private val repository: LibraryRepository) {
    operator fun invoke(): Flow<List<HistoryEntity>> = repository.getHistory()
}
