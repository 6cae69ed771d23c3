/*
 * Player listener that writes subtitle cues into a Compose state and keeps at most one cue there;
 * a null, blank or absent cue text clears the state.
 */
package com.pelsavan.playtube.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup

class CueListener(private val activeCues: MutableState<List<Cue>>) : Player.Listener {
    // Shows only the last line of the most recent cue.
    override fun onCues(cueGroup: CueGroup) {
        activeCues.value = if (cueGroup.cues.isEmpty()) {
            emptyList()
        } else {
            val cue = cueGroup.cues.last()
            val text = cue.text?.toString() ?: ""
            if (text.isNotBlank()) {
                // Example: "Hi\nthere " becomes "there". Text without a newline is kept untrimmed,
                // and buildUpon copies the cue's other fields.
                listOf(cue.buildUpon().setText(if (text.contains("\n")) text.substringAfterLast("\n").trim() else text).build())
            } else {
                emptyList()
            }
        }
    }
}
