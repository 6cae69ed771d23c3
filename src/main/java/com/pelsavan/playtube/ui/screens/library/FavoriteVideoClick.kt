/*
 * Converts the captured favorite to a VideoItem when clicked and passes it to onVideoClick.
 */
package com.pelsavan.playtube.ui.screens.library

import com.pelsavan.playtube.data.local.FavoriteEntity
import com.pelsavan.playtube.domain.model.VideoItem

internal class FavoriteVideoClick(
    private val onVideoClick: (VideoItem) -> Unit,
    private val favorite: FavoriteEntity
) : () -> Unit {
    override fun invoke() = onVideoClick.invoke(favorite.toVideoItem())
}
