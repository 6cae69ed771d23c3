/*
 * Adapts a per-video content-type function to the index-based form a lazy list expects, reading
 * items[index].
 */
package com.pelsavan.playtube.ui.screens.channel

import com.pelsavan.playtube.domain.model.VideoItem

internal class VideoItemContentType(
    private val contentType: (VideoItem) -> Any?,
    private val items: List<VideoItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
