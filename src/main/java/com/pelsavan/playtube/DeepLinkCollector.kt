/*
 * Hands each value of the activity's pendingDeepLink to handlePendingDeepLink, but starts no
 * collection at all if deepLinksOpen is false when called.
 */
package com.pelsavan.playtube

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.collectLatest

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun collectDeepLinks(activity: MainActivity, deepLinksOpen: State<Boolean>, navController: NavHostController) {
    if (!deepLinksOpen.value) return
    // collectLatest cancels an unfinished handler when a newer intent arrives.
    activity.pendingDeepLink.collectLatest { handlePendingDeepLink(it, activity, navController) }
}
