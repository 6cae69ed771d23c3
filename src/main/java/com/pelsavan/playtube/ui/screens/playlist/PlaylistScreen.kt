/*
 * Shows one playlist: a top bar with its title, a favourite toggle and a downloads action, a body
 * for the loading, error or success state, and a download quality sheet. PlaylistScreen loads the
 * playlist on entry and again on retry. PlaylistContent puts the header, the video rows and an
 * empty message into one LazyColumn and asks the view model for another page whenever the end of
 * the list comes into view.
 */
package com.pelsavan.playtube.ui.screens.playlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.pelsavan.playtube.R
import com.pelsavan.playtube.domain.model.PlaylistDetails
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.ui.components.DownloadQualitySheet
import com.pelsavan.playtube.ui.screens.channel.EmptyText
import com.pelsavan.playtube.ui.screens.channel.ErrorMessage
import com.pelsavan.playtube.utils.rememberScrollVisibilityConnection
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlaylistScreen(
    playlistId: String,
    viewModel: PlaylistViewModel,
    onBarsVisibilityChange: (Boolean) -> Unit,
    onDownloadsClick: () -> Unit,
    onBackClick: () -> Unit,
    onVideoClick: (VideoItem) -> Unit,
    onRequestSaveToPlaylist: (VideoItem) -> Unit,
) {
    // Keyed on playlistId, so the load runs when the screen enters composition and again when the
    // id changes. Retry calls the same method with force = true.
    LaunchedEffect(playlistId) { viewModel.load(playlistId) }
    val uiState by viewModel.uiState.collectAsState()
    val downloadState by viewModel.downloadState.collectAsState()
    val isPlaylistFavorite by viewModel.isPlaylistFavorite.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    SnackbarMessageCollector(viewModel.snackbarMessage, snackbarHostState)
    // Playlists whose id has this prefix get no favourite toggle in the top bar.
    val isLocal = playlistId.startsWith("local:")

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    val title = (uiState as? PlaylistUiState.Success)?.details?.title ?: stringResource(R.string.playlist)
                    Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis)
                },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
                actions = {
                    if (!isLocal && uiState is PlaylistUiState.Success) {
                        IconButton(onClick = viewModel::togglePlaylistFavorite) {
                            Icon(
                                if (isPlaylistFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                                contentDescription = stringResource(
                                    if (isPlaylistFavorite) R.string.remove_from_favorites else R.string.add_to_favorites
                                ),
                            )
                        }
                    }
                    IconButton(onClick = onDownloadsClick) {
                        Icon(Icons.Default.Download, contentDescription = stringResource(R.string.downloads))
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            // The state is bound to a local so the Error and Success branches can smart-cast it. A
            // delegated property read could not be smart-cast.
            when (val state = uiState) {
                PlaylistUiState.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                is PlaylistUiState.Error -> ErrorMessage(
                    message = state.error.message,
                    onRetry = { viewModel.load(playlistId, force = true) },
                )
                is PlaylistUiState.Success -> PlaylistContent(
                    details = state.details,
                    viewModel = viewModel,
                    onBarsVisibilityChange = onBarsVisibilityChange,
                    onVideoClick = onVideoClick,
                    onRequestSaveToPlaylist = onRequestSaveToPlaylist,
                )
            }
        }
    }

    // Composed in every state, outside the Scaffold. Whether it shows anything depends on
    // downloadState.
    DownloadQualitySheet(
        state = downloadState,
        onDismiss = viewModel::dismissDownload,
        onDownload = viewModel::startDownload,
    )
}

@Composable
private fun PlaylistContent(
    details: PlaylistDetails,
    viewModel: PlaylistViewModel,
    onBarsVisibilityChange: (Boolean) -> Unit,
    onVideoClick: (VideoItem) -> Unit,
    onRequestSaveToPlaylist: (VideoItem) -> Unit,
) {
    val downloadedIds by viewModel.downloadedIds.collectAsState()
    val favoriteIds by viewModel.favoriteIds.collectAsState()
    val savedVideoIds by viewModel.savedVideoIds.collectAsState()
    val isLoadingMore by viewModel.isLoadingMore.collectAsState()
    val listState = rememberLazyListState()

    // The next page is asked for when the last rows come into view, and again after each page
    // that added rows (not after a failed one) while the end stays in view.
    LaunchedEffect(listState) {
        snapshotFlow {
            val info = listState.layoutInfo
            // totalItemsCount includes the header and any empty row. With 23 items, atEnd turns
            // true once index 20 or later is visible. With 3 or fewer items it is true at once,
            // since an empty visible list counts as index 0.
            val atEnd = info.totalItemsCount > 0 && (info.visibleItemsInfo.lastOrNull()?.index ?: 0) >= info.totalItemsCount - 3
            // Pairing the flag with the count lets distinctUntilChanged pass a new true each time
            // a page grows the count while the end stays visible. A page that adds nothing leaves
            // the pair unchanged, so no new call follows.
            atEnd to info.totalItemsCount
        }.distinctUntilChanged().filter { it.first }.collect { viewModel.loadMore() }
    }

    val videos = details.videos
    Box(Modifier.fillMaxSize()) {
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize().nestedScroll(rememberScrollVisibilityConnection(onBarsVisibilityChange)),
        ) {
            // String keys for the header and empty rows cannot clash with the Int index fallback
            // used for the video rows.
            item(key = "header") { PlaylistHeader(details) }
            val content = PlaylistItemContent(
                videos, details, downloadedIds, favoriteIds, savedVideoIds,
                onToggleVideoFavorite = viewModel::toggleFavorite,
                onDownloadVideo = viewModel::onDownloadClick,
                onAddToPlaylistClick = onRequestSaveToPlaylist,
                onRemoveFromPlaylistClick = viewModel::removeFromPlaylist,
                onVideoClick = onVideoClick,
            )
            // Rows whose key lookup gives null are keyed by their index instead.
            val keyOf = ItemKeyLambda(videos) { it.id }
            items(
                count = videos.size,
                key = { index -> keyOf(index) ?: index },
                contentType = ItemContentTypeLambda(videos, NullContentType),
            ) { index -> content(this, index) }
            // This row also counts toward totalItemsCount. A loaded playlist with no videos
            // therefore has 2 items and counts as at the end straight away.
            if (videos.isEmpty()) {
                item(key = "empty") { EmptyText(stringResource(R.string.no_videos_found)) }
            }
        }
        // Outside the list, so showing it does not change the item count the pager watches.
        if (isLoadingMore) {
            LinearProgressIndicator(Modifier.fillMaxWidth().align(Alignment.BottomCenter))
        }
    }
}

@Composable
private fun PlaylistHeader(details: PlaylistDetails) {
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // When the URL is empty, the thumbnail and its spacer are both skipped, so the text starts
        // at the row padding.
        if (details.thumbnailUrl.isNotEmpty()) {
            AsyncImage(
                model = details.thumbnailUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.width(128.dp).aspectRatio(16f / 9f).clip(RoundedCornerShape(8.dp)),
            )
            Spacer(Modifier.width(16.dp))
        }
        // The text column takes the width left after the thumbnail, so long titles ellipsize
        // rather than push past the row.
        Column(Modifier.weight(1f)) {
            Text(details.title, style = MaterialTheme.typography.titleMedium, maxLines = 2, overflow = TextOverflow.Ellipsis)
            if (details.uploaderName.isNotEmpty()) {
                Text(
                    stringResource(R.string.by_author, details.uploaderName),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // Shows the larger of the reported count and the rows loaded so far. A streamCount of
            // 0 with 35 loaded rows shows 35, and a streamCount of 120 with 35 rows shows 120. The
            // result is converted to Int for the format argument.
            Text(
                stringResource(R.string.video_count, maxOf(details.streamCount, details.videos.size.toLong()).toInt()),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
