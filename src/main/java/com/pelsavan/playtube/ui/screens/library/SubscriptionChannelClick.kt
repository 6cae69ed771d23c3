/*
 * Passes the captured subscription's channelId to onChannelClick each time it is invoked.
 */
package com.pelsavan.playtube.ui.screens.library

import com.pelsavan.playtube.data.local.SubscriptionEntity

internal class SubscriptionChannelClick(
    private val onChannelClick: (String) -> Unit,
    private val sub: SubscriptionEntity
) : () -> Unit {
    override fun invoke() = onChannelClick.invoke(sub.channelId)
}
