/*
 * Renders the Library tab as one vertical lazy list whose sections read the LibraryViewModel's
 * state flows: history, subscriptions, downloads, local playlists, saved playlists, then
 * favourites laid out as rows of the outer list itself. Each horizontal section is a LazyRow whose
 * items take a key from an entity id and a content type from a default that returns null, so all
 * rows in a section share one type. Removals call view model methods, navigation leaves through
 * the callbacks, and opening the tab starts a refresh of subscription metadata.
 */
package com.pelsavan.playtube.ui.screens.library

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.PlaylistPlay
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Subscriptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.pelsavan.playtube.R
import com.pelsavan.playtube.data.local.DownloadEntity
import com.pelsavan.playtube.data.local.FavoriteEntity
import com.pelsavan.playtube.data.local.HistoryEntity
import com.pelsavan.playtube.data.local.LocalPlaylistEntity
import com.pelsavan.playtube.data.local.PlaylistFavoriteEntity
import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.ui.components.SectionHeader
import com.pelsavan.playtube.utils.rememberScrollVisibilityConnection

/** The Library tab: a section per kind of the user's data, each leading to its full page. */
@Composable
fun LibraryScreen(
    viewModel: LibraryViewModel,
    onBarsVisibilityChange: (Boolean) -> Unit,
    onVideoClick: (VideoItem) -> Unit,
    onRequestSaveToPlaylist: (VideoItem) -> Unit,
    onChannelClick: (String) -> Unit,
    onPlaylistClick: (String) -> Unit,
    onHistoryClick: () -> Unit,
    onSubscriptionsClick: () -> Unit,
    onDownloadsClick: () -> Unit,
) {
    // Each flow is collected here, so a change such as a deleted download recomposes the list;
    // before a flow's first emission its value is an empty list, which shows that section's empty
    // text.
    val history by viewModel.history.collectAsState()
    val favorites by viewModel.favorites.collectAsState()
    val subscriptions by viewModel.subscriptions.collectAsState()
    val localPlaylists by viewModel.localPlaylists.collectAsState()
    val favoritePlaylists by viewModel.favoritePlaylists.collectAsState()
    val downloads by viewModel.downloads.collectAsState()
    // Passed to the history, download and favourite items so they can mark videos already held by
    // a local playlist.
    val savedVideoIds by viewModel.savedVideoIds.collectAsState()
    // Channel names and avatars change on the service; refresh them when the tab opens.
    LaunchedEffect(Unit) { viewModel.syncSubscriptions() }

    // Scroll events go through the nested scroll connection built from onBarsVisibilityChange; the
    // bottom padding keeps the last favourite clear of the list's edge.
    LazyColumn(
        Modifier.fillMaxSize().nestedScroll(rememberScrollVisibilityConnection(onBarsVisibilityChange)),
        contentPadding = PaddingValues(bottom = 16.dp)
    ) {
        // Section keys are fixed strings, so Compose keeps each section's state when a section
        // above it appears or disappears.
        item(key = "title") {
            Text(
                stringResource(R.string.library),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(16.dp)
            )
        }
        item(key = "history") {
            Column {
                SectionHeader(stringResource(R.string.history), Icons.Filled.History) { SeeAll(onHistoryClick) }
                if (history.isEmpty()) {
                    EmptySection(R.string.no_history, R.string.no_history_desc)
                } else {
                    // The dashboard shows at most DASHBOARD_LIMIT entries: with 35 history rows
                    // only the first 20 in the flow's order appear, and See all opens the full
                    // page.
                    val list = history.take(DASHBOARD_LIMIT)
                    LazyRow(contentPadding = PaddingValues(horizontal = 10.dp)) {
                        // The key uses the entity's videoId and the content type uses
                        // HistoryNullContentType; the item content is built from the list and
                        // callbacks, then called with the row scope and index.
                        items(
                            count = list.size,
                            key = HistoryKey({ (it as HistoryEntity).videoId }, list),
                            contentType = HistoryContentType(HistoryNullContentType, list)
                        ) { index ->
                            HistoryItemContent(
                                list, onVideoClick, savedVideoIds, onRequestSaveToPlaylist, viewModel::removeHistoryItem
                            )(this, index, currentComposer, 0)
                        }
                    }
                }
            }
        }
        item(key = "subscriptions") {
            Column {
                SectionHeader(stringResource(R.string.subscriptions), Icons.Filled.Subscriptions) { SeeAll(onSubscriptionsClick) }
                if (subscriptions.isEmpty()) {
                    EmptySection(R.string.no_subscriptions, R.string.no_subscriptions_desc)
                } else {
                    // Subscriptions are not capped, so every subscribed channel gets a card in
                    // this row.
                    val list = subscriptions
                    LazyRow(contentPadding = PaddingValues(horizontal = 10.dp)) {
                        items(
                            count = list.size,
                            key = SubscriptionKey({ (it as SubscriptionEntity).channelId }, list),
                            contentType = SubscriptionContentType(SubscriptionNullContentType, list)
                        ) { index ->
                            SubscriptionItemContent(list, onChannelClick)(this, index, currentComposer, 0)
                        }
                    }
                }
            }
        }
        item(key = "downloads") {
            Column {
                SectionHeader(stringResource(R.string.downloads), Icons.Filled.Download) { SeeAll(onDownloadsClick) }
                if (downloads.isEmpty()) {
                    EmptySection(R.string.no_downloads, R.string.no_downloads_desc)
                } else {
                    // The downloads flow is not filtered by status, so the row shows the first 20
                    // downloads of any status, not only finished ones.
                    val list = downloads.take(DASHBOARD_LIMIT)
                    LazyRow(contentPadding = PaddingValues(horizontal = 10.dp)) {
                        // LibraryDashboardNullContentType returns null for every item; unlike the
                        // other sections, the item content here is called with only the row scope
                        // and index.
                        items(
                            count = list.size,
                            key = LibraryDashboardItemKey({ (it as DownloadEntity).videoId }, list),
                            contentType = LibraryDashboardItemContentType(LibraryDashboardNullContentType, list)
                        ) { index ->
                            LibraryDashboardItemContent(
                                list, onVideoClick, savedVideoIds, onRequestSaveToPlaylist, viewModel::deleteDownload
                            )(this, index)
                        }
                    }
                }
            }
        }
        item(key = "playlists") {
            Column {
                // This section has no See all action, and its list is not capped.
                SectionHeader(stringResource(R.string.playlists), Icons.AutoMirrored.Filled.PlaylistPlay)
                if (localPlaylists.isEmpty()) {
                    EmptySection(R.string.no_playlists, R.string.no_playlists_desc)
                } else {
                    val list = localPlaylists
                    LazyRow(contentPadding = PaddingValues(horizontal = 10.dp)) {
                        items(
                            count = list.size,
                            key = LocalPlaylistKey({ (it as LocalPlaylistEntity).id }, list),
                            contentType = LocalPlaylistContentType(LocalPlaylistNullContentType, list)
                        ) { index ->
                            LocalPlaylistItemContent(list, onPlaylistClick, viewModel::deleteLocalPlaylist)(
                                this, index, currentComposer, 0
                            )
                        }
                    }
                }
            }
        }
        // Saved playlists get a section only when there are some, so this section never shows
        // empty text; adding or removing its item leaves the keyed neighbours' state in place.
        if (favoritePlaylists.isNotEmpty()) {
            item(key = "savedPlaylists") {
                Column {
                    SectionHeader(stringResource(R.string.saved), Icons.Filled.Bookmark)
                    val list = favoritePlaylists
                    LazyRow(contentPadding = PaddingValues(horizontal = 10.dp)) {
                        items(
                            count = list.size,
                            key = PlaylistFavoriteKey({ (it as PlaylistFavoriteEntity).playlistId }, list),
                            contentType = PlaylistFavoriteContentType(PlaylistFavoriteNullContentType, list)
                        ) { index ->
                            PlaylistFavoriteItemContent(list, onPlaylistClick)(this, index, currentComposer, 0)
                        }
                    }
                }
            }
        }
        // Only the header is one item; the favourites follow as separate rows of the outer list,
        // and an empty list shows the empty text under the header.
        item(key = "favoritesHeader") {
            Column {
                SectionHeader(stringResource(R.string.favorites), Icons.Filled.Favorite)
                if (favorites.isEmpty()) EmptySection(R.string.no_favorites, R.string.no_favorites_desc)
            }
        }
        val favoriteItems = favorites
        // All favourites are shown, uncapped. The key prefix keeps favourite keys apart from the
        // fixed section keys in this same lazy list, where keys must be unique: a videoId of
        // "history" becomes "favorite:history".
        items(
            count = favoriteItems.size,
            key = FavoriteKey({ "favorite:" + (it as FavoriteEntity).videoId }, favoriteItems),
            contentType = FavoriteContentType(FavoriteNullContentType, favoriteItems)
        ) { index ->
            FavoriteItemContent(
                favoriteItems, onVideoClick, viewModel::removeFavorite, savedVideoIds, onRequestSaveToPlaylist
            )(this, index, currentComposer, 0)
        }
    }
}

/**
 * Cap on entries shown in the history and downloads rows.
 */
private const val DASHBOARD_LIMIT = 20

@Composable
private fun SeeAll(onClick: () -> Unit) {
    // Opens the full page for a section through the given callback.
    TextButton(onClick = onClick) { Text(stringResource(R.string.see_all)) }
}

/**
 * Takes string resource ids for the title and description, resolved with stringResource.
 */
@Composable
internal fun EmptySection(title: Int, description: Int) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(stringResource(title), style = MaterialTheme.typography.bodyLarge)
        Text(
            stringResource(description),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
