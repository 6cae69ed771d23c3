package com.pelsavan.playtube.ui.screens.library

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelsavan.playtube.R
import com.pelsavan.playtube.data.local.DownloadStatus
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.utils.rememberScrollVisibilityConnection

// Kept out of DownloadsScreen.kt: the compiler would make a second ComposableSingletons$DownloadsScreenKt.
private val singletons = `ComposableSingletons$DownloadsScreenKt`

/**
 * Every download: the running and stopped ones first, the finished ones below. Search filters by
 * title or channel without the network; delete and "clean watched" ask first.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DownloadsScreen(
    viewModel: LibraryViewModel,
    onBarsVisibilityChange: (Boolean) -> Unit,
    onBackClick: () -> Unit,
    onVideoClick: (VideoItem) -> Unit,
    onRequestSaveToPlaylist: (VideoItem) -> Unit,
) {
    val downloads by viewModel.downloads.collectAsState()
    val storage by viewModel.storageInfo.collectAsState()
    // Handed to the rows as State so only they recompose when the saved set changes.
    val savedVideoIds = viewModel.savedVideoIds.collectAsState()
    val videoIdToDelete = remember { mutableStateOf<String?>(null) }
    var query by rememberSaveable { mutableStateOf("") }
    var showCleanup by remember { mutableStateOf(false) }

    val filtered = remember(downloads, query) {
        val q = query.trim()
        if (q.isEmpty()) downloads
        else downloads.filter { it.title.contains(q, ignoreCase = true) || it.uploaderName.contains(q, ignoreCase = true) }
    }
    val active = filtered.filter { it.status != DownloadStatus.COMPLETED }
    val finished = filtered.filter { it.status == DownloadStatus.COMPLETED }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.downloads)) },
                navigationIcon = { IconButton(onClick = onBackClick, content = singletons.backIcon) },
                actions = { IconButton(onClick = { showCleanup = true }, content = singletons.cleanWatchedIcon) }
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                placeholder = singletons.searchPlaceholder,
                leadingIcon = singletons.searchIcon,
                trailingIcon = if (query.isNotEmpty()) {
                    { IconButton(onClick = { query = "" }, content = singletons.clearQueryIcon) }
                } else null,
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)
            )
            Text(
                "Storage used: ${storage.usedText}",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
            )
            if (downloads.isEmpty()) {
                EmptySection(R.string.no_downloads, R.string.no_downloads_desc)
            }
            LazyColumn(Modifier.fillMaxSize().nestedScroll(rememberScrollVisibilityConnection(onBarsVisibilityChange))) {
                items(
                    count = active.size,
                    key = ActiveDownloadKey({ it.videoId }, active),
                    contentType = ActiveDownloadContentType(ActiveDownloadNullContentType, active)
                ) { index ->
                    DownloadItemContent(active, onVideoClick, viewModel, onRequestSaveToPlaylist, savedVideoIds, videoIdToDelete)(this, index)
                }
                if (finished.isNotEmpty()) {
                    item(key = "finishedHeader") {
                        Text(
                            stringResource(R.string.downloaded),
                            style = MaterialTheme.typography.titleSmall,
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                        )
                    }
                }
                items(
                    count = finished.size,
                    key = FinishedDownloadKey({ it.videoId }, finished),
                    contentType = FinishedDownloadContentType(FinishedDownloadNullContentType, finished)
                ) { index ->
                    FinishedDownloadItemContent(finished, onVideoClick, viewModel, onRequestSaveToPlaylist, savedVideoIds, videoIdToDelete)(
                        this, index
                    )
                }
            }
        }
    }

    videoIdToDelete.value?.let { videoId ->
        AlertDialog(
            onDismissRequest = { videoIdToDelete.value = null },
            title = singletons.deleteTitle,
            text = singletons.deleteDescription,
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.deleteDownload(videoId)
                        videoIdToDelete.value = null
                    },
                    content = singletons.deleteConfirmLabel
                )
            },
            dismissButton = { TextButton(onClick = { videoIdToDelete.value = null }, content = singletons.deleteCancelLabel) }
        )
    }
    if (showCleanup) {
        AlertDialog(
            onDismissRequest = { showCleanup = false },
            icon = singletons.cleanupIcon,
            title = singletons.cleanupTitle,
            text = singletons.cleanupDescription,
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.cleanWatchedDownloads()
                        showCleanup = false
                    },
                    content = singletons.cleanNowLabel
                )
            },
            dismissButton = { TextButton(onClick = { showCleanup = false }, content = singletons.cleanupCancelLabel) }
        )
    }
}
