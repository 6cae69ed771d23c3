package com.pelsavan.playtube.ui.screens.subscriptions

import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.domain.model.VideoItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class FetchSubscriptionsFeedAction(
    private val viewModel: SubscriptionsFeedViewModel,
    private val channelsToFetch: List<SubscriptionEntity>,
    private val newVideos: MutableList<VideoItem>
) {
    /** Fetches all channels in parallel. Returns true if any videos were added. */
    suspend fun execute(scope: kotlinx.coroutines.CoroutineScope): Boolean {
        // Fetch all channels in parallel
        val deferrals = channelsToFetch.map { sub ->
            scope.async(Dispatchers.IO) {
                ChannelVideosFetcher(viewModel, sub).fetch()
            }
        }
        // True only when the fetches together returned at least one video.
        return newVideos.addAll(deferrals.awaitAll().flatten())
    }
}
