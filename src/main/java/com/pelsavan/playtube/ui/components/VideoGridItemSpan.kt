package com.pelsavan.playtube.ui.components

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Maps a list index to the grid span of the item at that index.
class VideoGridItemSpan(
	private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
	private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
	/**
	 * Index must lie within items, or the lookup throws. The scope passes through to span
	 * unchanged.
	 */
	override fun invoke(scope: LazyGridItemSpanScope, index: Int) = span(scope, items[index])
}
