/*
 * Merges six source flows into one subscriptions UI state by reading each combined value by
 * position, so the array must be ordered: channel id, subscriptions, feed, offline flag, speed,
 * history.
 */
package com.pelsavan.playtube.ui.screens.subscriptions

import com.pelsavan.playtube.data.local.HistoryEntity
import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.utils.HistoryUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/** Combined flow used for the Subscriptions feed UI state. */
class SubscriptionsFeedCombined(
    private val flows: Array<Flow<Any?>>
) : Flow<SubscriptionsFeedUIState> {
    override suspend fun collect(collector: FlowCollector<SubscriptionsFeedUIState>) {
        // Any source emitting re-runs this block with the latest values; the feed's videos are
        // passed through HistoryUtils.applyHistory with the history list before going into the
        // state.
        combine(*flows) { array ->
            @Suppress("UNCHECKED_CAST")
            SubscriptionsFeedUIState(
                selectedChannelId = array[0] as String?,
                subscriptions = array[1] as List<SubscriptionEntity>,
                activeFeed = (array[2] as FeedState).let { it.copy(videos = HistoryUtils.applyHistory(it.videos, array[5] as List<HistoryEntity>)) },
                isOffline = array[3] as Boolean,
                playbackSpeed = array[4] as Float
            )
        }.collect(collector)
    }
}
