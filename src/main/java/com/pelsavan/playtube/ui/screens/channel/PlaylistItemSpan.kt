package com.pelsavan.playtube.ui.screens.channel

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.pelsavan.playtube.domain.model.PlaylistItem

internal class PlaylistItemSpan(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<PlaylistItem>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * Adapts an item-based span function to the grid's index-based form; index must be a valid index
     * into items.
     */
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span(scope, items[index])
}
