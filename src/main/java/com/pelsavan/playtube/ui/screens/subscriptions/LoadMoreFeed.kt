/*
 * Flags the feed being extended as loading more while fetchSubscriptionsFeed(false) runs; a null
 * selectedId means the all-subscriptions feed.
 */
package com.pelsavan.playtube.ui.screens.subscriptions

import kotlinx.coroutines.flow.update

/** Loads an additional batch of subscriptions feed videos. */
internal suspend fun SubscriptionsFeedViewModel.loadMoreFeed(selectedId: String?) {
    val cacheEntry = if (selectedId == null) {
        _allFeedState
    } else {
        // Throws if no cached state exists for this id.
        _channelFeedsCache[selectedId]!!
    }
    cacheEntry.update { it.copy(isLoadingMore = true) }
    fetchSubscriptionsFeed(false)
    cacheEntry.update { it.copy(isLoadingMore = false) }
}
