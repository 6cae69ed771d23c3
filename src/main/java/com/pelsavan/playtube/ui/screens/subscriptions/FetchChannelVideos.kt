package com.pelsavan.playtube.ui.screens.subscriptions

import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.domain.model.VideoItem

/** Fetches up to 10 videos for a specific channel, or an empty list on failure. */
internal suspend fun SubscriptionsFeedViewModel.fetchChannelVideos(
    sub: SubscriptionEntity
): List<VideoItem> {
    // Any failure yields an empty list, so one failing channel cannot fail the awaitAll over its
    // chunk.
    return try {
        val details = videoRepository.getChannelDetails(sub.channelId)
        details.videos.take(10)
    } catch (e: Exception) {
        emptyList()
    }
}
