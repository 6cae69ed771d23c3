/*
 * Tells the main view model whether the current route is a player screen, then shows or hides the
 * bars to match the route.
 */
package com.pelsavan.playtube

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun updateBarsVisibility(
    currentRoute: String?,
    activity: MainActivity,
    isMainRoute: Boolean,
    isOnboarding: Boolean
) {
    val isPlayer = currentRoute?.contains("Player") == true
    activity.mainViewModel.setPlayerScreen(isPlayer)
    // Main routes win even when onboarding; any other route, including null, leaves bar visibility
    // unchanged.
    when {
        isMainRoute -> activity.mainViewModel.setBarsVisibility(true)
        isOnboarding || isPlayer -> activity.mainViewModel.setBarsVisibility(false)
    }
}
