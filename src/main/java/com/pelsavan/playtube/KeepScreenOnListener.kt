/*
 * Player listener that keeps the display awake while playback runs, setting the window's
 * keep-screen-on flag and clearing it whenever isPlaying turns false.
 */
package com.pelsavan.playtube

import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import androidx.media3.common.Player

class KeepScreenOnListener(
    private val activity: MainActivity
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        when (isPlaying) {
            true -> activity.window.addFlags(FLAG_KEEP_SCREEN_ON)
            else -> activity.window.clearFlags(FLAG_KEEP_SCREEN_ON)
        }
    }
}
