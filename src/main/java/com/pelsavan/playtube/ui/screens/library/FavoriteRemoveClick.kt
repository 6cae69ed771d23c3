/*
 * Passes the whole captured favorite entity, not just its id, to the remove callback.
 */
package com.pelsavan.playtube.ui.screens.library

import com.pelsavan.playtube.data.local.FavoriteEntity

internal class FavoriteRemoveClick(
    private val onRemoveFavorite: (FavoriteEntity) -> Unit,
    private val favorite: FavoriteEntity
) : () -> Unit {
    override fun invoke() = onRemoveFavorite.invoke(favorite)
}
