/*
 * Renders one search result cell of a lazy grid by index. It takes the element at that index,
 * casts it to SearchItem, and passes it to SearchItemRenderer along with the downloaded, favorite
 * and saved id sets and all six callbacks.
 */
package com.pelsavan.playtube.ui.screens.search

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.pelsavan.playtube.domain.model.SearchItem

internal class SearchGridItemContent(
    private val items: List<Any?>,
    private val downloadedIds: Set<String>,
    private val favoriteIds: Set<String>,
    private val savedVideoIds: Set<String>,
    private val onFavoriteClick: (SearchItem) -> Unit,
    private val onDownloadClick: (SearchItem) -> Unit,
    private val onChannelClick: (String) -> Unit,
    private val onVideoClick: (String) -> Unit,
    private val onToggleSubscription: (SearchItem) -> Unit,
    private val onPlaylistClick: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The list is typed Any?, so every element reached here must be a SearchItem. A null or
        // other element makes this cast throw, and an index outside the list throws from the
        // lookup.
        val item = items[index] as SearchItem
        SearchItemRenderer(
            item = item,
            isGridView = true,
            downloadedIds = downloadedIds,
            favoriteIds = favoriteIds,
            savedVideoIds = savedVideoIds,
            onFavoriteClick = onFavoriteClick,
            onDownloadClick = onDownloadClick,
            onChannelClick = onChannelClick,
            onVideoClick = onVideoClick,
            onToggleSubscription = onToggleSubscription,
            onPlaylistClick = onPlaylistClick
        )
    }
}
