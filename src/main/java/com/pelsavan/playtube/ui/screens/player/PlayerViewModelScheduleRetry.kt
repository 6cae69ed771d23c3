/*
 * Waits delayMs, then retries playback only if the network stall flag is still set.
 */
package com.pelsavan.playtube.ui.screens.player

import kotlinx.coroutines.delay

internal suspend fun PlayerViewModel.scheduleRetry(delayMs: Long) {
    delay(delayMs)
    if (isStalledDueToNetwork) {
        retryPlayback()
    }
}
