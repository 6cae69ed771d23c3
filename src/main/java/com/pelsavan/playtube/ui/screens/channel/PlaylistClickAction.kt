/*
 * Binds one playlist to a click callback; invoking it passes only the playlist's id, not the whole
 * item.
 */
package com.pelsavan.playtube.ui.screens.channel

import com.pelsavan.playtube.domain.model.PlaylistItem

internal class PlaylistClickAction(
    private val onPlaylistClick: (String) -> Unit,
    private val playlist: PlaylistItem,
) : Function0<Unit> {
    override fun invoke() {
        onPlaylistClick(playlist.id)
    }
}
