/*
 * Adapts a per-video span function to the grid's index-based span callback.
 */
package com.pelsavan.playtube.ui.screens.channel

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.pelsavan.playtube.domain.model.VideoItem

internal class VideoItemSpan(
    private val span: (LazyGridItemSpanScope, VideoItem) -> GridItemSpan,
    private val items: List<VideoItem>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The scope is passed through unchanged, and only the index is resolved to items[index].
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
