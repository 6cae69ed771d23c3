/*
 * Adapts an item-based key function to an index-based lookup; index must lie within items.
 */
package com.pelsavan.playtube.ui.screens.channel

import com.pelsavan.playtube.domain.model.PlaylistItem

internal class PlaylistItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<PlaylistItem>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
