/*
 * Click callback that reports the captured subscription's channelId to onChannelSelected, so one
 * instance can be remembered per channel.
 */
package com.pelsavan.playtube.ui.screens.subscriptions

import com.pelsavan.playtube.data.local.SubscriptionEntity

internal class SubscriptionChannelSelectAction(
    private val onChannelSelected: (String) -> Unit,
    private val sub: SubscriptionEntity
) : () -> Unit {
    override fun invoke() {
        onChannelSelected(sub.channelId)
    }
}
