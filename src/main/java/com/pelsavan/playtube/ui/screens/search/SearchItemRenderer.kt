/*
 * Draws one search result, choosing by the SearchItem subtype. Videos go to the shared
 * VideoItemRow with their downloaded, favorite and saved flags looked up in the id sets passed in,
 * while channels and playlists get their own rows built here. Every click is reported through the
 * callbacks. The save-to-playlist action is read from LocalAddToPlaylist, so it appears only when
 * an enclosing composition provides one.
 */
package com.pelsavan.playtube.ui.screens.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.pelsavan.playtube.R
import com.pelsavan.playtube.domain.model.SearchItem
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.ui.components.VideoItemRow
import com.pelsavan.playtube.ui.components.formatCount

// The item contents pass no save-to-playlist callback, so the screen provides it here.
internal val LocalAddToPlaylist = staticCompositionLocalOf<((VideoItem) -> Unit)?> { null }

/**
 * isGridView only changes the playlist thumbnail size; videos and channels are drawn the same way
 * in both layouts.
 */
@Composable
fun SearchItemRenderer(
    item: SearchItem,
    isGridView: Boolean,
    downloadedIds: Set<String>,
    favoriteIds: Set<String>,
    savedVideoIds: Set<String>,
    onFavoriteClick: (SearchItem) -> Unit,
    onDownloadClick: (SearchItem) -> Unit,
    onChannelClick: (String) -> Unit,
    onVideoClick: (String) -> Unit,
    onToggleSubscription: (SearchItem) -> Unit,
    onPlaylistClick: (String) -> Unit,
) {
    when (item) {
        is SearchItem.Video -> {
            val video = item.video
            // When nothing provides the local, it is null and the add-to-playlist action passed on
            // is null as well.
            val addToPlaylist = LocalAddToPlaylist.current
            // Not-interested and remove-from-playlist are always null in search results; the
            // channel action exists only when the video has an uploaderUrl, and it passes that URL
            // to onChannelClick.
            VideoItemRow(
                item = video,
                isDownloaded = video.id in downloadedIds,
                isFavorite = video.id in favoriteIds,
                isInPlaylist = video.id in savedVideoIds,
                onFavoriteClick = { onFavoriteClick(item) },
                onNotInterestedClick = null,
                onDownloadClick = { onDownloadClick(item) },
                onAddToPlaylistClick = addToPlaylist?.let { { it(video) } },
                onRemoveFromPlaylistClick = null,
                onChannelClick = video.uploaderUrl?.let { url -> { onChannelClick(url) } },
                onClick = { onVideoClick(video.id) },
            )
        }
        is SearchItem.Channel -> ChannelResult(item, onChannelClick, onToggleSubscription)
        is SearchItem.Playlist -> PlaylistResult(item, isGridView, onPlaylistClick)
    }
}

@Composable
private fun ChannelResult(
    channel: SearchItem.Channel,
    onChannelClick: (String) -> Unit,
    onToggleSubscription: (SearchItem) -> Unit,
) {
    // The whole row opens the channel by its id, while the subscribe button inside takes its own
    // clicks.
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onChannelClick(channel.id) }.padding(16.dp, 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // A 56 dp avatar, cropped to fill and clipped to a circle.
        AsyncImage(
            model = channel.thumbnailUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(56.dp).clip(CircleShape),
        )
        Column(Modifier.weight(1f)) {
            Text(channel.name, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // A negative subscriberCount selects the hidden-subscribers text; for example -1 shows
            // that text, while 1500 goes through formatCount into the count string.
            Text(
                text = if (channel.subscriberCount < 0) stringResource(R.string.subscribers_hidden)
                else stringResource(R.string.subscribers_count, formatCount(channel.subscriberCount)),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // Both buttons call the same toggle with the channel; the outlined style marks an existing
        // subscription and the filled one invites subscribing.
        if (channel.isSubscribed) {
            OutlinedButton(onClick = { onToggleSubscription(channel) }) { Text(stringResource(R.string.subscribed)) }
        } else {
            Button(onClick = { onToggleSubscription(channel) }) { Text(stringResource(R.string.subscribe)) }
        }
    }
}

/**
 * Playlist row: thumbnail with a video-count badge, then the title and an uploader line; the whole
 * row opens the playlist by id.
 */
@Composable
private fun PlaylistResult(item: SearchItem.Playlist, isGridView: Boolean, onPlaylistClick: (String) -> Unit) {
    val playlist = item.playlist
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onPlaylistClick(playlist.id) }.padding(16.dp, 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Box {
            // Both sizes are 16:9, 192 by 108 dp in grid view and 128 by 72 dp in list view.
            AsyncImage(
                model = playlist.thumbnailUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(if (isGridView) 192.dp else 128.dp, if (isGridView) 108.dp else 72.dp)
                    .clip(RoundedCornerShape(8.dp)),
            )
            // Badge overlaid on the thumbnail's bottom-end corner on a translucent black
            // background; streamCount is converted to Int for the format argument.
            Text(
                text = stringResource(R.string.video_count, playlist.streamCount.toInt()),
                color = Color.White,
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.align(Alignment.BottomEnd).padding(4.dp)
                    .background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(4.dp)).padding(4.dp, 1.dp),
            )
        }
        Column(Modifier.weight(1f)) {
            Text(playlist.title, style = MaterialTheme.typography.titleSmall, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // The localized playlist label is joined to the uploader name with a middle dot and
            // cut to one line.
            Text(
                text = stringResource(R.string.playlist) + " · " + playlist.uploaderName,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
