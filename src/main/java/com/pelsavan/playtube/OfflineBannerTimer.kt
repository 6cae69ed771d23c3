/*
 * Shows the offline banner for five seconds when isOffline is true, then hides it; when online, it
 * hides the banner at once.
 */
package com.pelsavan.playtube

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun showOfflineBanner(isOffline: State<Boolean>, showBanner: MutableState<Boolean>) {
    when (isOffline.value) {
        false -> showBanner.value = false
        else -> {
            showBanner.value = true
            // If the calling coroutine is cancelled during this wait, the next line never runs and
            // the banner stays shown.
            delay(5000)
            showBanner.value = false
        }
    }
}
