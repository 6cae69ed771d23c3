package com.pelsavan.playtube.ui.screens.playlist

import com.pelsavan.playtube.domain.model.VideoItem

/**
 * Maps a list index to the key of the item at that index.
 */
internal class ItemKeyLambda(
    private val items: List<VideoItem>,
    private val key: (VideoItem) -> Any?
) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
