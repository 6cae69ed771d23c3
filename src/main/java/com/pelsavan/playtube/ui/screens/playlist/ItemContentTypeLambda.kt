/*
 * Turns a per-item content-type function into an index-based one by looking up each index in the
 * list.
 */
package com.pelsavan.playtube.ui.screens.playlist

import com.pelsavan.playtube.domain.model.VideoItem

internal class ItemContentTypeLambda(
    private val items: List<VideoItem>,
    private val contentType: (VideoItem) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
