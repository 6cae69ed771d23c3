/*
 * Builds a subscription record from a channel search result and hands it to the view model's
 * toggle use case.
 */
package com.pelsavan.playtube.ui.screens.search

import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.domain.model.SearchItem
import com.pelsavan.playtube.utils.VideoUtils

internal class ToggleSubscriptionCoroutine(
    private val channel: SearchItem.Channel,
    private val viewModel: SearchViewModel
) {
        suspend fun toggle() {
            // The raw channel id is used whenever extractChannelId returns null.
            val cleanId = VideoUtils.extractChannelId(channel.id) ?: channel.id
            val sub = SubscriptionEntity(
                channelId = cleanId,
                name = channel.name,
                thumbnailUrl = channel.thumbnailUrl,
                subscriberCount = channel.subscriberCount
            )
            viewModel.toggleSubscriptionUseCase(sub)
        }
}
