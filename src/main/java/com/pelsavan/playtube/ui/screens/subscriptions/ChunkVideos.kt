package com.pelsavan.playtube.ui.screens.subscriptions

import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.domain.model.VideoItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** Fetches the videos of every subscription in the chunk in parallel and merges them. */
internal suspend fun SubscriptionsFeedViewModel.chunkVideos(
    scope: CoroutineScope,
    chunk: List<SubscriptionEntity>
): List<VideoItem> {
    // One IO coroutine per subscription; awaitAll keeps chunk order, so the merged list is grouped
    // by channel, not sorted.
    return chunk.map { sub ->
        scope.async(Dispatchers.IO) { fetchChannelVideos(sub) }
    }.awaitAll().flatten()
}
