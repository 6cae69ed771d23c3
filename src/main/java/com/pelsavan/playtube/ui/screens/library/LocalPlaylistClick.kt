/*
 * Opens a local playlist by passing its id with a "local:" prefix, so id 7 becomes "local:7".
 */
package com.pelsavan.playtube.ui.screens.library

import com.pelsavan.playtube.data.local.LocalPlaylistEntity

internal class LocalPlaylistClick(
    private val onPlaylistClick: (String) -> Unit,
    private val playlist: LocalPlaylistEntity
) : () -> Unit {
    override fun invoke() = onPlaylistClick.invoke("local:${playlist.id}")
}
