/*
 * Passes the whole captured local playlist entity, not just its id, to the delete callback when
 * clicked.
 */
package com.pelsavan.playtube.ui.screens.library

import com.pelsavan.playtube.data.local.LocalPlaylistEntity

internal class LocalPlaylistDeleteClick(
    private val onDeleteLocalPlaylist: (LocalPlaylistEntity) -> Unit,
    private val playlist: LocalPlaylistEntity
) : () -> Unit {
    override fun invoke() = onDeleteLocalPlaylist.invoke(playlist)
}
