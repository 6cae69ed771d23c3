package com.pelsavan.playtube.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import kotlinx.coroutines.delay

// Hides the visible controls three seconds after they were shown while playback is running.
internal suspend fun hideControlsAfterDelay(
    player: Player,
    controlsVisible: MutableState<Boolean>
) {
    // Checked only once before waiting, so pausing during the delay still hides the controls.
    if (controlsVisible.value && player.isPlaying) {
        delay(3000)
        controlsVisible.value = false
    }
}
