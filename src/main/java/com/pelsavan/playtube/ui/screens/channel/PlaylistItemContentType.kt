/*
 * Adapts an item-based content-type function to the grid's index-based form; index must be valid
 * for items.
 */
package com.pelsavan.playtube.ui.screens.channel

import com.pelsavan.playtube.domain.model.PlaylistItem

internal class PlaylistItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<PlaylistItem>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
