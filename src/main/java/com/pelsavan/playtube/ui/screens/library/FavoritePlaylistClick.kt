/*
 * Passes the favorite playlist's playlistId to onPlaylistClick, without the "local:" prefix that
 * local playlists get.
 */
package com.pelsavan.playtube.ui.screens.library

import com.pelsavan.playtube.data.local.PlaylistFavoriteEntity

internal class FavoritePlaylistClick(
    private val onPlaylistClick: (String) -> Unit,
    private val playlist: PlaylistFavoriteEntity
) : () -> Unit {
    override fun invoke() = onPlaylistClick.invoke(playlist.playlistId)
}
