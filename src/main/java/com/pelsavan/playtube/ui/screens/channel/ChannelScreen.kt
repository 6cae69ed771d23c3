/*
 * Shows one channel as a single lazy grid: a header with avatar, name, subscriber count and
 * subscribe button, a tab row, then either the channel's videos or its playlists. ChannelScreen
 * asks the view model to load the url and switches on its ui state between a spinner, an error
 * with retry, and ChannelContent, while also hosting the snackbars and the download quality sheet.
 * ChannelContent joins the channel details with the library's downloaded, favorite and saved id
 * sets. It asks for further video pages as the end of the grid comes into view. The small
 * index-based key, span and content-type adapters read each cell from the lists of the current
 * composition.
 */
package com.pelsavan.playtube.ui.screens.channel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.pelsavan.playtube.R
import com.pelsavan.playtube.domain.model.ChannelDetails
import com.pelsavan.playtube.domain.model.PlaylistItem
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.ui.components.DownloadQualitySheet
import com.pelsavan.playtube.ui.components.formatCount
import com.pelsavan.playtube.ui.screens.library.LibraryViewModel
import com.pelsavan.playtube.utils.rememberScrollVisibilityConnection
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * Navigation and the save-to-playlist request leave through the callbacks. Loading, retry,
 * subscription, favorite and download actions go to the two view models.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChannelScreen(
    channelUrl: String,
    viewModel: ChannelViewModel,
    libraryViewModel: LibraryViewModel,
    onBarsVisibilityChange: (Boolean) -> Unit,
    onDownloadsClick: () -> Unit,
    onBackClick: () -> Unit,
    onVideoClick: (VideoItem) -> Unit,
    onRequestSaveToPlaylist: (VideoItem) -> Unit,
    onPlaylistClick: (String) -> Unit,
) {
    // Keyed on channelUrl, so a new url starts a new load. Re-entering composition with the same
    // url calls load again, but load returns early unless the last attempt ended in Error.
    LaunchedEffect(channelUrl) { viewModel.load(channelUrl) }
    val uiState by viewModel.uiState.collectAsState()
    val downloadState by viewModel.downloadState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Keyed on viewModel, so collection lasts while this screen stays composed with the same view
    // model. The view model's shared flow has no replay, so a message emitted while nothing
    // collects is dropped.
    LaunchedEffect(viewModel) { viewModel.snackbarMessage.collect(SnackbarMessageCollector(snackbarHostState)) }

    // The title stays empty while loading and after an error, because only Success carries the
    // channel name.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    val title = (uiState as? ChannelUiState.Success)?.details?.name.orEmpty()
                    Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis)
                },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
                actions = {
                    IconButton(onClick = onDownloadsClick) {
                        Icon(Icons.Default.Download, contentDescription = stringResource(R.string.downloads))
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            // Binding uiState to a local val lets the branches smart cast to Error and Success,
            // which a delegated property does not allow. Retry passes force = true, so it reloads
            // even for the same url.
            when (val state = uiState) {
                ChannelUiState.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                is ChannelUiState.Error -> ErrorMessage(
                    message = state.error.message,
                    onRetry = { viewModel.load(channelUrl, force = true) },
                )
                is ChannelUiState.Success -> ChannelContent(
                    state = state,
                    viewModel = viewModel,
                    libraryViewModel = libraryViewModel,
                    onBarsVisibilityChange = onBarsVisibilityChange,
                    onVideoClick = onVideoClick,
                    onRequestSaveToPlaylist = onRequestSaveToPlaylist,
                    onPlaylistClick = onPlaylistClick,
                )
            }
        }
    }

    // Composed after the Scaffold and driven only by downloadState. Dismissing resets it to Idle,
    // and a chosen stream goes to startDownload.
    DownloadQualitySheet(
        state = downloadState,
        onDismiss = viewModel::dismissDownload,
        onDownload = viewModel::startDownload,
    )
}

/**
 * Only reached with a Success state, so details are always present here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ChannelContent(
    state: ChannelUiState.Success,
    viewModel: ChannelViewModel,
    libraryViewModel: LibraryViewModel,
    onBarsVisibilityChange: (Boolean) -> Unit,
    onVideoClick: (VideoItem) -> Unit,
    onRequestSaveToPlaylist: (VideoItem) -> Unit,
    onPlaylistClick: (String) -> Unit,
) {
    val details = state.details
    val isSubscribed by viewModel.isSubscribed.collectAsState()
    val downloadedIds by libraryViewModel.downloadedIds.collectAsState()
    val favoriteIds by libraryViewModel.favoriteIds.collectAsState()
    val savedVideoIds by libraryViewModel.savedVideoIds.collectAsState()
    // Index 0 is the videos tab and 1 is the playlists tab. rememberSaveable keeps the choice
    // across configuration changes.
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }
    val gridState = rememberLazyGridState()

    // The next page is asked for when the last few cells of the videos tab come into view, and
    // again after each page that added cells (not after a failed one) while the end stays in view.
    LaunchedEffect(gridState, selectedTab) {
        // The effect restarts on every tab change and returns at once on the playlists tab, so
        // playlists never trigger paging.
        if (selectedTab != 0) return@LaunchedEffect
        snapshotFlow {
            val info = gridState.layoutInfo
            // The count includes the header and tab cells. With 30 cells (header, tabs and 28
            // videos), atEnd turns true once the last visible index reaches 26. The > 0 check
            // keeps an empty layout from counting as the end.
            val atEnd = info.totalItemsCount > 0 && (info.visibleItemsInfo.lastOrNull()?.index ?: 0) >= info.totalItemsCount - 4
            atEnd to info.totalItemsCount
        }.distinctUntilChanged().filter { it.first }.collect { viewModel.loadNextPage() }
    }

    val videos = details.videos
    val playlists = details.playlists
    Box(Modifier.fillMaxSize()) {
        // Adaptive columns fit as many 320dp-or-wider columns as the width allows, for example one
        // column below 640dp and two from 640dp. Cells that span maxLineSpan always take a full
        // row.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(minSize = 320.dp),
            state = gridState,
            modifier = Modifier.fillMaxSize().nestedScroll(rememberScrollVisibilityConnection(onBarsVisibilityChange)),
        ) {
            item(key = "header", span = { GridItemSpan(maxLineSpan) }) {
                // The button's state comes from isSubscribed, which stays false until a load has
                // set the channel id.
                ChannelHeader(details, isSubscribed, onSubscribeClick = viewModel::toggleSubscription)
            }
            item(key = "tabs", span = { GridItemSpan(maxLineSpan) }) {
                TabRow(selectedTabIndex = selectedTab) {
                    Tab(selected = selectedTab == 0, onClick = { selectedTab = 0 }, text = { Text(stringResource(R.string.videos)) })
                    Tab(selected = selectedTab == 1, onClick = { selectedTab = 1 }, text = { Text(stringResource(R.string.playlists)) })
                }
            }
            // Both branches use the key "empty", but only one branch is emitted in any
            // composition.
            if (selectedTab == 0) {
                val content = ChannelItemContent(
                    videos, downloadedIds, favoriteIds, savedVideoIds,
                    onFavoriteClick = viewModel::toggleFavorite,
                    onDownloadClick = viewModel::onDownloadClick,
                    onAddToPlaylistClick = onRequestSaveToPlaylist,
                    onVideoClick = onVideoClick,
                )
                // Keys are video ids. Both load and loadNextPage drop duplicate ids, so the keys
                // stay unique within videos. The index is used only when the lookup yields null.
                val videoKey = VideoItemKey({ it.id }, videos)
                items(
                    count = videos.size,
                    key = { index -> videoKey(index) ?: index },
                    span = VideoItemSpan({ _, _ -> GridItemSpan(1) }, videos),
                    contentType = VideoItemContentType(NullContentType, videos),
                ) { index -> content(this, index) }
                // When the list is empty the grid holds three cells, so the paging check fires at
                // once. loadNextPage then returns unless the channel has a next page.
                if (videos.isEmpty()) {
                    item(key = "empty", span = { GridItemSpan(maxLineSpan) }) { EmptyText(stringResource(R.string.no_videos_found)) }
                }
            } else {
                // PlaylistItemKey takes an Any? key function, so the id lambda casts back to
                // PlaylistItem. The cast holds because the adapter passes only elements of
                // playlists.
                val content = PlaylistGridItemContent(playlists, onPlaylistClick)
                val playlistKey = PlaylistItemKey({ (it as PlaylistItem).id }, playlists)
                items(
                    count = playlists.size,
                    key = { index -> playlistKey(index) ?: index },
                    span = PlaylistItemSpan({ _, _ -> GridItemSpan(1) }, playlists),
                    contentType = PlaylistItemContentType(NullContentType, playlists),
                ) { index -> content.invoke(this, index) }
                if (playlists.isEmpty()) {
                    item(key = "empty", span = { GridItemSpan(maxLineSpan) }) { EmptyText(stringResource(R.string.no_playlists)) }
                }
            }
        }
        // Outside the grid, so showing it does not change the item count the pager watches.
        if (state.isFetchingNextPage) {
            // Drawn over the bottom edge of the grid only while a page fetch is in flight.
            LinearProgressIndicator(Modifier.fillMaxWidth().align(Alignment.BottomCenter))
        }
    }
}

/**
 * The text column takes the width left after the 64dp circular avatar and the spacers, so the
 * subscribe button keeps its natural size.
 */
@Composable
private fun ChannelHeader(details: ChannelDetails, isSubscribed: Boolean, onSubscribeClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AsyncImage(
            model = details.avatarUrl,
            contentDescription = details.name,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(64.dp).clip(CircleShape),
        )
        Spacer(Modifier.width(16.dp))
        Column(Modifier.weight(1f)) {
            Text(details.name, style = MaterialTheme.typography.titleLarge, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Text(
                text = if (details.subscriberCount >= 0) {
                    stringResource(R.string.subscribers_count, formatCount(details.subscriberCount))
                } else {
                    stringResource(R.string.subscribers_hidden)
                },
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        Spacer(Modifier.width(8.dp))
        // Both buttons call the same toggle. Only the style differs, outlined meaning already
        // subscribed.
        if (isSubscribed) {
            OutlinedButton(onClick = onSubscribeClick) { Text(stringResource(R.string.subscribed)) }
        } else {
            Button(onClick = onSubscribeClick) { Text(stringResource(R.string.subscribe)) }
        }
    }
}

/**
 * Internal, so other screens in the module can reuse it. It fills the space and centers the
 * prefixed message above a retry button.
 */
@Composable
internal fun ErrorMessage(message: String, onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.error_prefix, message), textAlign = TextAlign.Center)
        Spacer(Modifier.height(12.dp))
        Button(onClick = onRetry) { Text(stringResource(R.string.retry)) }
    }
}

/**
 * Spans the full width with centered, muted text and 32dp padding, for use as a full-row empty
 * notice.
 */
@Composable
internal fun EmptyText(text: String) {
    Text(
        text,
        textAlign = TextAlign.Center,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = Modifier.fillMaxWidth().padding(32.dp),
    )
}
