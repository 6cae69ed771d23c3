/*
 * Exposes the subscription state of one channel id as the repository's Boolean flow, unchanged.
 */
package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.domain.repository.LibraryRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class IsSubscribedUseCase @Inject constructor(private val repository: LibraryRepository) {
    operator fun invoke(channelId: String): Flow<Boolean> = repository.isSubscribed(channelId)
}
