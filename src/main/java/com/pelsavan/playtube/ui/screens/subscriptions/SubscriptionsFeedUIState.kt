/*
 * Screen state for the subscriptions feed: the subscription list, an optional channel filter, the
 * feed being shown, thorough-search status and progress, the offline flag and playback speed.
 */
package com.pelsavan.playtube.ui.screens.subscriptions

import com.pelsavan.playtube.data.local.SubscriptionEntity

data class SubscriptionsFeedUIState(
    val selectedChannelId: String? = null,
    val subscriptions: List<SubscriptionEntity> = emptyList(),
    val activeFeed: FeedState = FeedState(),
    val isThoroughSearching: Boolean = false,
    val thoroughSearchProgress: Float = 0f,
    val isOffline: Boolean = false,
    val playbackSpeed: Float = 1f
)
