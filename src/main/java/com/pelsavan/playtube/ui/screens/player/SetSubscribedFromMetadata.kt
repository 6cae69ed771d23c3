/*
 * Writes the same subscribed flag as setSubscribed; observeSubscribedFromMetadata calls this for
 * each emitted value.
 */
package com.pelsavan.playtube.ui.screens.player

suspend fun PlayerViewModel.setSubscribedFromMetadata(subscribed: Boolean) {
    _isSubscribed.value = subscribed
}
