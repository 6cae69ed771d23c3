/*
 * Turns an item-based content-type function into the index-based form a lazy list takes, resolving
 * each index through items.
 */
package com.pelsavan.playtube.ui.components

import com.pelsavan.playtube.domain.model.VideoItem

internal class VideoListItemContentType(
    val contentType: (VideoItem) -> Any,
    val items: List<VideoItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return contentType(items[index])
    }
}
