/*
 * Passes the library repository's subscription flow straight through, with no filtering, mapping
 * or sorting of the entities.
 */
package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.domain.repository.LibraryRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetSubscriptionsUseCase @Inject constructor(private val repository: LibraryRepository) {
    operator fun invoke(): Flow<List<SubscriptionEntity>> = repository.getSubscriptions()
}
