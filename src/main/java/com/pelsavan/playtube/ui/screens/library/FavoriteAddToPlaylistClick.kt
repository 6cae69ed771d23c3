/*
 * Converts the captured favorite to a VideoItem when clicked and passes it to the add-to-playlist
 * callback.
 */
package com.pelsavan.playtube.ui.screens.library

import com.pelsavan.playtube.data.local.FavoriteEntity
import com.pelsavan.playtube.domain.model.VideoItem

internal class FavoriteAddToPlaylistClick(
    private val onAddToPlaylistClick: (VideoItem) -> Unit,
    private val favorite: FavoriteEntity
) : () -> Unit {
    override fun invoke() = onAddToPlaylistClick.invoke(favorite.toVideoItem())
}
