/*
 * Turns a per-video key function into an index lookup, and indexes outside items throw.
 */
package com.pelsavan.playtube.ui.screens.channel

import com.pelsavan.playtube.domain.model.VideoItem

internal class VideoItemKey(
    private val key: (VideoItem) -> Any,
    private val items: List<VideoItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
