package com.pelsavan.playtube.ui.screens.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.pelsavan.playtube.R
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.ui.components.DownloadQualitySheet
import com.pelsavan.playtube.ui.components.SectionHeader
import com.pelsavan.playtube.ui.components.VideoList
import com.pelsavan.playtube.ui.screens.library.LibraryViewModel
import com.pelsavan.playtube.utils.rememberScrollVisibilityConnection

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    libraryViewModel: LibraryViewModel,
    onBarsVisibilityChange: (Boolean) -> Unit,
    onVideoClick: (VideoItem) -> Unit,
    onChannelClick: (String) -> Unit,
    onRequestSaveToPlaylist: (VideoItem) -> Unit,
    onDownloadsClick: () -> Unit,
) {
    val uiState by viewModel.uiState.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val downloadState by viewModel.downloadState.collectAsState()
    val downloadedIds by libraryViewModel.downloadedIds.collectAsState()
    val favoriteIds by libraryViewModel.favoriteIds.collectAsState()
    val savedVideoIds by libraryViewModel.savedVideoIds.collectAsState()

    val snackbarHostState = remember { SnackbarHostState() }
    LaunchedEffect(viewModel) { viewModel.snackbarMessage.collect { snackbarHostState.showSnackbar(it) } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.app_name), fontWeight = FontWeight.Bold) },
                actions = {
                    IconButton(onClick = onDownloadsClick) {
                        Icon(Icons.Default.Download, contentDescription = stringResource(R.string.downloads))
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = viewModel::refresh,
            modifier = Modifier.padding(padding).fillMaxSize(),
        ) {
            when (val state = uiState) {
                HomeUiState.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                is HomeUiState.Error -> Column(
                    Modifier.align(Alignment.Center).padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(stringResource(R.string.error_prefix, state.message))
                    Button(onClick = viewModel::retry, modifier = Modifier.padding(top = 8.dp)) { Text(stringResource(R.string.retry)) }
                }
                is HomeUiState.Success -> if (state.videos.isEmpty()) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(stringResource(R.string.no_videos_found)) }
                } else {
                    VideoList(
                        videos = state.videos,
                        onVideoClick = onVideoClick,
                        modifier = Modifier.fillMaxSize().nestedScroll(rememberScrollVisibilityConnection(onBarsVisibilityChange)),
                        downloadedIds = downloadedIds,
                        favoriteIds = favoriteIds,
                        savedVideoIds = savedVideoIds,
                        onFavoriteClick = viewModel::toggleFavorite,
                        onNotInterestedClick = viewModel::markNotInterested,
                        onDownloadClick = viewModel::requestDownload,
                        onAddToPlaylistClick = onRequestSaveToPlaylist,
                        onChannelClick = onChannelClick,
                        header = { SectionHeader(stringResource(R.string.tab_for_you), Icons.Default.AutoAwesome) },
                    )
                }
            }
        }
    }

    DownloadQualitySheet(
        state = downloadState,
        onDismiss = viewModel::dismissDownload,
        onDownload = { video, stream, isAdaptive, streams -> viewModel.startDownload(video, stream, isAdaptive, streams) },
    )
}
