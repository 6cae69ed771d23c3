/*
 * Sends a non-null pending intent through the activity's deep-link handling, then clears
 * pendingDeepLink so the same intent is not handled again.
 */
package com.pelsavan.playtube

import android.content.Intent
import androidx.navigation.NavHostController

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun handlePendingDeepLink(intent: Intent?, activity: MainActivity, navController: NavHostController) {
    intent ?: return
    activity.handleDeepLink(intent, navController)
    activity.pendingDeepLink.value = null
}
