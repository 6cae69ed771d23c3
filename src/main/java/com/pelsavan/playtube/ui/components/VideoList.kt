package com.pelsavan.playtube.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelsavan.playtube.domain.model.VideoItem
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * The shared list (or grid) of videos. A null callback means the row does not offer that action;
 * onChannelClick gets the uploader URL.
 */
@Composable
fun VideoList(
    videos: List<VideoItem>,
    onVideoClick: (VideoItem) -> Unit,
    modifier: Modifier = Modifier,
    isGrid: Boolean = false,
    downloadedIds: Set<String> = emptySet(),
    favoriteIds: Set<String> = emptySet(),
    savedVideoIds: Set<String> = emptySet(),
    onFavoriteClick: ((VideoItem) -> Unit)? = null,
    onNotInterestedClick: ((VideoItem) -> Unit)? = null,
    onDownloadClick: ((VideoItem) -> Unit)? = null,
    onAddToPlaylistClick: ((VideoItem) -> Unit)? = null,
    onRemoveFromPlaylistClick: ((VideoItem) -> Unit)? = null,
    onChannelClick: ((String) -> Unit)? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    header: (@Composable () -> Unit)? = null,
    onLoadMore: (() -> Unit)? = null,
    isLoadingMore: Boolean = false,
) {
    // Lazy lists reject repeated keys, and pages of a feed can overlap.
    val items = remember(videos) { videos.distinctBy { it.id } }
    val loadMore by rememberUpdatedState(onLoadMore)
    if (isGrid) {
        val state = rememberLazyGridState()
        LaunchedEffect(state) {
            snapshotFlow { state.layoutInfo.let { it.totalItemsCount > 0 && (it.visibleItemsInfo.lastOrNull()?.index ?: 0) >= it.totalItemsCount - 1 } }
                .distinctUntilChanged().filter { it }.collect { loadMore?.invoke() }
        }
        LazyVerticalGrid(
            columns = GridCells.Adaptive(300.dp),
            modifier = modifier,
            state = state,
            contentPadding = contentPadding
        ) {
            if (header != null) item(span = { GridItemSpan(maxLineSpan) }) { header() }
            items(
                count = items.size,
                key = VideoGridItemKey({ (it as VideoItem).id }, items),
                span = VideoGridItemSpan({ _, _ -> GridItemSpan(1) }, items),
                contentType = VideoGridItemContentType({ "video" }, items)
            ) { index ->
                VideoGridItemContent(
                    items, onFavoriteClick, onNotInterestedClick, onDownloadClick, onAddToPlaylistClick,
                    onRemoveFromPlaylistClick, onChannelClick, onVideoClick, downloadedIds, favoriteIds, savedVideoIds
                )(this, index)
            }
            if (isLoadingMore) item(span = { GridItemSpan(maxLineSpan) }) { LoadingMore() }
        }
    } else {
        val state = rememberLazyListState()
        LaunchedEffect(state) {
            snapshotFlow { state.layoutInfo.let { it.totalItemsCount > 0 && (it.visibleItemsInfo.lastOrNull()?.index ?: 0) >= it.totalItemsCount - 1 } }
                .distinctUntilChanged().filter { it }.collect { loadMore?.invoke() }
        }
        LazyColumn(modifier = modifier, state = state, contentPadding = contentPadding) {
            if (header != null) item { header() }
            items(
                count = items.size,
                key = VideoListItemKey({ it.id }, items),
                contentType = VideoListItemContentType({ "video" }, items)
            ) { index ->
                VideoListItemContent(
                    items, onFavoriteClick, onNotInterestedClick, onDownloadClick, onAddToPlaylistClick,
                    onRemoveFromPlaylistClick, onChannelClick, onVideoClick, downloadedIds, favoriteIds
                )(this, index)
            }
            if (isLoadingMore) item { LoadingMore() }
        }
    }
}

@Composable
private fun LoadingMore() {
    Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}
