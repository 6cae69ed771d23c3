/*
 * Seeds the all-feed state with cached videos only while that feed is still empty, so a cached
 * emission never overwrites videos already loaded.
 */
package com.pelsavan.playtube.ui.screens.subscriptions

import kotlinx.coroutines.flow.update

internal class FeedCacheCollector(
    private val viewModel: SubscriptionsFeedViewModel
) : kotlinx.coroutines.flow.FlowCollector<com.pelsavan.playtube.data.local.FeedCacheEntity?> {
    override suspend fun emit(value: com.pelsavan.playtube.data.local.FeedCacheEntity?) {
        if (value != null && viewModel._allFeedState.value.videos.isEmpty()) {
            viewModel._allFeedState.update { it.copy(videos = value.videos) }
        }
    }
}
