/*
 * Mirrors each emitted subscription list into the view model's state.
 */
package com.pelsavan.playtube.ui.screens.subscriptions

import com.pelsavan.playtube.data.local.SubscriptionEntity

internal class SubscriptionListCollector(
    private val viewModel: SubscriptionsFeedViewModel
) : kotlinx.coroutines.flow.FlowCollector<List<SubscriptionEntity>> {
    override suspend fun emit(value: List<SubscriptionEntity>) {
        viewModel._subscriptions.value = value
        // The thorough search runs only while the companion-level flag is unset, the list is
        // non-empty and no channel is selected.
        if (!SubscriptionsFeedViewModel.isThoroughSearchDone && value.isNotEmpty() && viewModel._selectedChannelId.value == null) {
            viewModel.runThoroughSearch(value)
        }
    }
}
