/*
 * Works like observeSubscribed but passes each value to setSubscribedFromMetadata, which writes
 * the same subscribed flag.
 */
package com.pelsavan.playtube.ui.screens.player

import kotlinx.coroutines.flow.collectLatest

suspend fun PlayerViewModel.observeSubscribedFromMetadata(channelId: String) {
    isSubscribedUseCase(channelId).collectLatest { setSubscribedFromMetadata(it) }
}
