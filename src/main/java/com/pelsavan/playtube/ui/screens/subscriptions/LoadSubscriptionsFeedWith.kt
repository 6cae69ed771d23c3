package com.pelsavan.playtube.ui.screens.subscriptions

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** Fetches the subscriptions feed, clearing any error first, and resets the refreshing flag once completed. */
internal suspend fun SubscriptionsFeedViewModel.loadSubscriptionsFeedWith(
    currentFeedState: MutableStateFlow<FeedState>
) {
    // The old error is cleared before fetching, so it is not shown while the refresh runs.
    currentFeedState.update { it.copy(isRefreshing = true, error = null) }
    fetchSubscriptionsFeed(true)
    currentFeedState.update { it.copy(isRefreshing = false) }
}
