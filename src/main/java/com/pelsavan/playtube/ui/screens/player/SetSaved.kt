/*
 * Writes the saved flag; observeSaved calls this for each value the saved-state flow emits.
 */
package com.pelsavan.playtube.ui.screens.player

suspend fun PlayerViewModel.setSaved(saved: Boolean) {
    _isSaved.value = saved
}
