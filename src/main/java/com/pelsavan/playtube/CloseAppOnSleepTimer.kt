/*
 * Finishes the activity and removes its task from recents once the sleep timer's shouldCloseApp
 * flag reads true.
 */
package com.pelsavan.playtube

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun closeAppOnSleepTimer(activity: MainActivity) {
    val shouldClose = activity.playerViewModel.sleepTimerManager.shouldCloseApp.value
    if (shouldClose) {
        activity.finishAndRemoveTask()
    }
}
