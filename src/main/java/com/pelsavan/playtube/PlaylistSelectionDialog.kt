/*
 * Provides the save-to-playlist dialog and the dialog that names a new playlist.
 * PlaylistSelectionDialog draws the state that MainViewModel keeps: a playlist's checkbox is
 * ticked when its id is in state.playlistsWithVideo, and a tap sends that id back through
 * onTogglePlaylist. Its "New playlist" button opens CreatePlaylistDialog on top, and a confirmed
 * name goes to onCreatePlaylist. The only state held here is whether the create dialog is open and
 * the name being typed.
 */
package com.pelsavan.playtube

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pelsavan.playtube.data.local.LocalPlaylistEntity

/** "Save to playlist": a checkbox per local playlist (checked = holds the video) and a way to make one. */
@Composable
fun PlaylistSelectionDialog(
    state: PlaylistSelectionState,
    playlists: List<LocalPlaylistEntity>,
    onTogglePlaylist: (Int) -> Unit,
    onCreatePlaylist: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Returning before remember means showCreate leaves composition while the dialog is hidden, so
    // the next time it opens the create dialog starts closed.
    if (!state.isVisible) return
    var showCreate by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Save to playlist") },
        text = {
            Column {
                state.video?.let {
                    Text(it.title, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
                }
                // The empty message comes before the LazyColumn, which is still composed but has
                // no rows.
                if (playlists.isEmpty()) {
                    Text(stringResource(R.string.no_playlists), modifier = Modifier.padding(vertical = 12.dp))
                }
                // The list stops growing at 320 dp and scrolls after that, so the "New playlist"
                // button stays on screen even with many playlists.
                LazyColumn(Modifier.heightIn(max = 320.dp)) {
                    // Keying rows by playlist id keeps each row's state tied to its playlist when
                    // the list changes, for example when a new playlist is put first because of
                    // the createdAt DESC order.
                    items(playlists, key = { it.id }) { playlist ->
                        val checked = playlist.id in state.playlistsWithVideo
                        // The whole row is one toggleable with the Checkbox role, so a tap
                        // anywhere on it, and accessibility services, flip that playlist.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .toggleable(value = checked, role = Role.Checkbox) { onTogglePlaylist(playlist.id) }
                                .padding(vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // onCheckedChange = null makes the checkbox display-only. The row's
                            // toggleable handles the tap, so a tap is not counted twice.
                            Checkbox(checked = checked, onCheckedChange = null)
                            Spacer(Modifier.width(8.dp))
                            Text(playlist.name, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        }
                    }
                }
                TextButton(onClick = { showCreate = true }) {
                    Icon(Icons.Default.Add, contentDescription = null)
                    Spacer(Modifier.width(8.dp))
                    Text("New playlist")
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Done") } }
    )
    // The create dialog is drawn over the selection dialog. Confirming sends the name up and
    // closes only the create dialog, so the new playlist shows up in the list behind it.
    if (showCreate) {
        CreatePlaylistDialog(
            onCreate = { name ->
                onCreatePlaylist(name)
                showCreate = false
            },
            onDismiss = { showCreate = false }
        )
    }
}

@Composable
fun CreatePlaylistDialog(onCreate: (String) -> Unit, onDismiss: () -> Unit) {
    // rememberSaveable keeps the typed name through configuration changes, such as rotation.
    var name by rememberSaveable { mutableStateOf("") }
    // Confirm is enabled only while the name has a non-space character, and the name is trimmed
    // before it is sent. MainViewModel.createPlaylist trims it again and ignores an empty result.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = ComposableSingletonsMainActivityKt.createPlaylistTitle,
        text = {
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = ComposableSingletonsMainActivityKt.playlistNameLabel,
                singleLine = true
            )
        },
        confirmButton = {
            TextButton(
                onClick = { onCreate(name.trim()) },
                enabled = name.isNotBlank(),
                content = ComposableSingletonsMainActivityKt.createLabel
            )
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = ComposableSingletonsMainActivityKt.cancelLabel)
        }
    )
}
