/*
 * Turns an item-based key function into an index-based one by looking up items[index] and passing
 * that video to key.
 */
package com.pelsavan.playtube.ui.components

import com.pelsavan.playtube.domain.model.VideoItem

internal class VideoListItemKey(
    val key: (VideoItem) -> Any,
    val items: List<VideoItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
