/*
 * Effect disposal handle that detaches the KeepScreenOnListener from the view model's player and
 * clears keep-screen-on, since the detached listener can no longer clear it.
 */
package com.pelsavan.playtube

import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import androidx.compose.runtime.DisposableEffectResult

internal class RemovePlayerListenerEffect(
    private val activity: MainActivity,
    private val listener: KeepScreenOnListener
) : DisposableEffectResult {
    override fun dispose() {
        activity.playerViewModel.player.removeListener(listener)
        activity.window.clearFlags(FLAG_KEEP_SCREEN_ON)
    }
}
