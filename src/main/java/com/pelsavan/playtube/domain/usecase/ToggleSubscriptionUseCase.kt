/*
 * Flips a channel's subscription through the repository; the whole entity is passed, not just the
 * channel id, so a new subscription is stored with its data.
 */
package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.domain.repository.LibraryRepository
import javax.inject.Inject

class ToggleSubscriptionUseCase @Inject constructor(private val repository: LibraryRepository) {
    /** Returns true when subscribed afterwards. */
    suspend operator fun invoke(subscription: SubscriptionEntity): Boolean = repository.toggleSubscription(subscription)
}
