/*
 * Lists watch history entries from the library view model beside a switch that pauses recording,
 * with top-bar actions to open recent searches and to clear everything. Each row shows a thumbnail
 * with duration and progress, the title and uploader, and buttons to save the video to a playlist
 * or remove the entry. Clearing needs confirmation in a dialog held in local state. Row clicks
 * turn an entry into a VideoItem with toVideoItem before it reaches the callbacks.
 */
package com.pelsavan.playtube.ui.screens.history

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ManageSearch
import androidx.compose.material.icons.automirrored.filled.PlaylistAdd
import androidx.compose.material.icons.automirrored.filled.PlaylistAddCheck
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pelsavan.playtube.R
import com.pelsavan.playtube.data.local.HistoryEntity
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.ui.components.VideoThumbnail
import com.pelsavan.playtube.ui.screens.library.LibraryViewModel
import com.pelsavan.playtube.ui.screens.settings.SettingsViewModel
import com.pelsavan.playtube.utils.rememberScrollVisibilityConnection

/**
 * The whole watch history, newest first. The pause switch is the history setting; clearing goes
 * through the settings view model, which reports it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HistoryScreen(
    viewModel: SettingsViewModel,
    libraryViewModel: LibraryViewModel,
    onBarsVisibilityChange: (Boolean) -> Unit,
    onBackClick: () -> Unit,
    onVideoClick: (VideoItem) -> Unit,
    onRequestSaveToPlaylist: (VideoItem) -> Unit,
    onSearchHistoryClick: () -> Unit,
) {
    val history by libraryViewModel.history.collectAsState()
    val savedVideoIds by libraryViewModel.savedVideoIds.collectAsState()
    val historyEnabled by viewModel.historyEnabled.collectAsState()
    // Held with plain remember, so an open dialog closes on a configuration change.
    var confirmClear by remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    // showSnackbar suspends until the snackbar is gone, so messages are shown one after another.
    LaunchedEffect(viewModel) { viewModel.message.collect { snackbarHostState.showSnackbar(it) } }

    // The clear action is enabled only while history has entries.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.history)) },
                navigationIcon = {
                    IconButton(onClick = onBackClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                },
                actions = {
                    IconButton(onClick = onSearchHistoryClick) {
                        Icon(Icons.AutoMirrored.Filled.ManageSearch, stringResource(R.string.recent_searches))
                    }
                    IconButton(onClick = { confirmClear = true }, enabled = history.isNotEmpty()) {
                        Icon(Icons.Filled.DeleteSweep, stringResource(R.string.clear_all))
                    }
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(stringResource(R.string.pause_watch_history), Modifier.weight(1f))
                // The switch shows the paused state, so it is the inverse of historyEnabled:
                // turning it on stores historyEnabled = false.
                Switch(checked = !historyEnabled, onCheckedChange = { viewModel.setHistoryEnabled(!it) })
            }
            // The empty notice sits above the list, which is still composed with no rows.
            if (history.isEmpty()) {
                Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(stringResource(R.string.no_history), style = MaterialTheme.typography.titleMedium)
                    Text(
                        stringResource(R.string.no_history_desc),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
            LazyColumn(Modifier.fillMaxSize().nestedScroll(rememberScrollVisibilityConnection(onBarsVisibilityChange))) {
                // Rows are keyed by videoId, so each row keeps its identity when entries move or
                // one is removed.
                items(history, key = { it.videoId }) { entry ->
                    HistoryRow(
                        entry = entry,
                        isSaved = entry.videoId in savedVideoIds,
                        onClick = { onVideoClick(entry.toVideoItem()) },
                        onAddToPlaylist = { onRequestSaveToPlaylist(entry.toVideoItem()) },
                        onRemove = { libraryViewModel.removeHistoryItem(entry.videoId) }
                    )
                }
            }
        }
    }

    if (confirmClear) {
        // Confirming clears history and closes the dialog. Cancel or a tap outside only closes it.
        AlertDialog(
            onDismissRequest = { confirmClear = false },
            title = { Text(stringResource(R.string.clear_history_title)) },
            text = { Text(stringResource(R.string.clear_history_desc)) },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.clearWatchHistory()
                    confirmClear = false
                }) { Text(stringResource(R.string.clear_all), color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = { TextButton(onClick = { confirmClear = false }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}

/**
 * Plain row: all behavior comes through the three callbacks built by HistoryScreen.
 */
@Composable
private fun HistoryRow(
    entry: HistoryEntity,
    isSaved: Boolean,
    onClick: () -> Unit,
    onAddToPlaylist: () -> Unit,
    onRemove: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // entry.duration is divided by 1000 before being passed, so 125000 becomes 125.
        VideoThumbnail(entry.thumbnailUrl, Modifier.width(140.dp), entry.duration / 1000, entry.progress())
        // weight(1f) gives the text the width left after the 140dp thumbnail and the two buttons.
        Column(Modifier.weight(1f).padding(horizontal = 10.dp)) {
            Text(entry.title, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Text(entry.uploaderName, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
        }
        IconButton(onClick = onAddToPlaylist) {
            // Only the icon changes when the video is saved; the click still calls
            // onAddToPlaylist.
            Icon(
                if (isSaved) Icons.AutoMirrored.Filled.PlaylistAddCheck else Icons.AutoMirrored.Filled.PlaylistAdd,
                "Save to playlist"
            )
        }
        // Removes just this entry through removeHistoryItem with its videoId, and does not change
        // the pause setting.
        IconButton(onClick = onRemove) { Icon(Icons.Filled.Close, "Remove from history") }
    }
}
