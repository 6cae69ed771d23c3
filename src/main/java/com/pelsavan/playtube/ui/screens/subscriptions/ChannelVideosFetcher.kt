/*
 * Fetches one subscribed channel's videos through the view model's repository and keeps at most
 * the first ten.
 */
package com.pelsavan.playtube.ui.screens.subscriptions

import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.domain.model.VideoItem

internal class ChannelVideosFetcher(
    private val viewModel: SubscriptionsFeedViewModel,
    private val sub: SubscriptionEntity
) {
    suspend fun fetch(): List<VideoItem> {
        return try {
            val details = viewModel.videoRepository.getChannelDetails(sub.channelId)
            details.videos.take(10)
        } catch (_: Exception) {
            emptyList()
        }
    }
}
