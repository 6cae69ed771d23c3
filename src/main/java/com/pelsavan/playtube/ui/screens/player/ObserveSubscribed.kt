/*
 * Keeps the view model's subscribed flag in step with the channel's subscription state, suspending
 * while the flow keeps emitting.
 */
package com.pelsavan.playtube.ui.screens.player

import kotlinx.coroutines.flow.collectLatest

suspend fun PlayerViewModel.observeSubscribed(channelId: String) {
    isSubscribedUseCase(channelId).collectLatest { setSubscribed(it) }
}
