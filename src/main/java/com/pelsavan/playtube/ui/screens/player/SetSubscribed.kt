/*
 * Writes the subscribed flag; observeSubscribed calls this for each value the subscription flow
 * emits.
 */
package com.pelsavan.playtube.ui.screens.player

suspend fun PlayerViewModel.setSubscribed(subscribed: Boolean) {
    _isSubscribed.value = subscribed
}
