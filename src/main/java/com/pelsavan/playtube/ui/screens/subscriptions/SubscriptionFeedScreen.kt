/*
 * Draws the subscriptions feed: a top bar, an offline banner, a thorough-search progress bar, a
 * row of channel filter bubbles, and a pull-to-refresh list for the active feed. A download
 * quality sheet sits outside the scaffold. Feed, download and snackbar state come from
 * SubscriptionsFeedViewModel, and the downloaded, favorite and saved id sets come from
 * LibraryViewModel. Taps flow back either as ViewModel calls or as navigation callbacks. Choosing
 * a bubble calls selectChannel with a channel id, or with null for the all-channels feed; the
 * ViewModel then exposes the matching activeFeed.
 */
package com.pelsavan.playtube.ui.screens.subscriptions

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.ManageAccounts
import androidx.compose.material.icons.filled.Subscriptions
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
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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
import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.ui.components.DownloadQualitySheet
import com.pelsavan.playtube.ui.components.VideoList
import com.pelsavan.playtube.ui.screens.channel.EmptyText
import com.pelsavan.playtube.ui.screens.channel.ErrorMessage
import com.pelsavan.playtube.ui.screens.library.LibraryViewModel
import com.pelsavan.playtube.utils.rememberScrollVisibilityConnection

/**
 * Navigation stays with the caller through the on*Click callbacks, while feed actions such as
 * refresh, paging, favoriting and downloading go straight to the ViewModel.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubscriptionFeedScreen(
    viewModel: SubscriptionsFeedViewModel,
    libraryViewModel: LibraryViewModel,
    onBarsVisibilityChange: (Boolean) -> Unit,
    onVideoClick: (VideoItem) -> Unit,
    onChannelClick: (String) -> Unit,
    onRequestSaveToPlaylist: (VideoItem) -> Unit,
    onDownloadsClick: () -> Unit,
    onManageSubscriptionsClick: () -> Unit,
) {
    // Each collectAsState recomposes the screen whenever its flow emits.
    val uiState by viewModel.uiState.collectAsState()
    val downloadState by viewModel.downloadState.collectAsState()
    val downloadedIds by libraryViewModel.downloadedIds.collectAsState()
    val favoriteIds by libraryViewModel.favoriteIds.collectAsState()
    val savedVideoIds by libraryViewModel.savedVideoIds.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Keyed on viewModel, so the collector keeps running across recompositions and restarts only
    // if a different ViewModel instance is passed.
    LaunchedEffect(viewModel) { viewModel.snackbarMessage.collect(SnackbarMessageCollector(snackbarHostState)) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.subscriptions)) },
                actions = {
                    IconButton(onClick = onDownloadsClick) {
                        Icon(Icons.Default.Download, contentDescription = stringResource(R.string.downloads))
                    }
                    IconButton(onClick = onManageSubscriptionsClick) {
                        Icon(Icons.Default.ManageAccounts, contentDescription = "Manage subscriptions")
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // With no subscriptions, return@Column skips the banner, bubbles and feed, so there is
            // no pull-to-refresh either.
            if (uiState.subscriptions.isEmpty()) {
                NoSubscriptions()
                return@Column
            }
            // The banner is drawn above the feed without hiding it, so any videos already loaded
            // stay visible while offline.
            if (uiState.isOffline) {
                Text(
                    stringResource(R.string.no_internet),
                    color = MaterialTheme.colorScheme.onErrorContainer,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.errorContainer).padding(8.dp),
                )
            }
            if (uiState.isThoroughSearching) {
                // The progress is passed as a lambda, so the value is read when the bar is drawn.
                // LinearProgressIndicator expects a value from 0 to 1.
                LinearProgressIndicator(progress = { uiState.thoroughSearchProgress }, modifier = Modifier.fillMaxWidth())
            }
            FilterBubbles(uiState.subscriptions, uiState.selectedChannelId, viewModel::selectChannel)

            val feed = uiState.activeFeed
            PullToRefreshBox(
                isRefreshing = feed.isRefreshing,
                onRefresh = viewModel::refresh,
                modifier = Modifier.weight(1f).fillMaxWidth(),
            ) {
                when {
                    // Branch order matters. With no videos, loading or a thorough search wins over
                    // an error: isLoading true with error set still shows the spinner. Once videos
                    // exist, the list is shown whatever the loading or error flags say.
                    feed.videos.isEmpty() && (feed.isLoading || uiState.isThoroughSearching) ->
                        CircularProgressIndicator(Modifier.align(Alignment.Center))
                    // feed.error is smart-cast to non-null here by the check in the condition.
                    feed.videos.isEmpty() && feed.error != null ->
                        ErrorMessage(message = feed.error.message, onRetry = viewModel::refresh)
                    // A list even when empty, so pull-to-refresh still works.
                    feed.videos.isEmpty() -> LazyColumn(Modifier.fillMaxSize()) {
                        item { EmptyText(stringResource(R.string.no_subscriptions_videos)) }
                    }
                    else -> VideoList(
                        videos = feed.videos,
                        onVideoClick = onVideoClick,
                        modifier = Modifier.fillMaxSize().nestedScroll(rememberScrollVisibilityConnection(onBarsVisibilityChange)),
                        downloadedIds = downloadedIds,
                        favoriteIds = favoriteIds,
                        savedVideoIds = savedVideoIds,
                        onFavoriteClick = viewModel::toggleFavorite,
                        onDownloadClick = viewModel::onDownloadClick,
                        onAddToPlaylistClick = onRequestSaveToPlaylist,
                        onChannelClick = onChannelClick,
                        onLoadMore = if (feed.nextPage != null) viewModel::loadMore else null,
                        isLoadingMore = feed.isLoadingMore,
                    )
                }
            }
        }
    }

    // Placed outside the Scaffold and driven only by downloadState. Dismissing and starting a
    // download both go back to the ViewModel.
    DownloadQualitySheet(
        state = downloadState,
        onDismiss = viewModel::dismissDownload,
        onDownload = viewModel::startDownload,
    )
}

/** "All" first, then one bubble per subscription; null selects the all-channels feed. */
@Composable
private fun FilterBubbles(
    subscriptions: List<SubscriptionEntity>,
    selectedChannelId: String?,
    onChannelSelected: (String?) -> Unit,
) {
    // Built on each composition of FilterBubbles from the current list, callback and selection,
    // and used below to draw one subscription bubble per index.
    val content = SubscriptionFilterItemContent(subscriptions, onChannelSelected, selectedChannelId)
    LazyRow(
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The "All" bubble uses a fixed key, separate from the channel ids that key the
        // subscription bubbles.
        item(key = "all") {
            // Null thumbnail, so this bubble always shows the placeholder icon. It is selected
            // exactly when no channel id is chosen.
            channelBubble("All", null, selectedChannelId == null) { onChannelSelected(null) }
        }
        // The key lambda reads each entry's channelId, and NullContentType gives every entry the
        // same null content type.
        items(
            count = subscriptions.size,
            key = ItemKeyProvider({ (it as SubscriptionEntity).channelId }, subscriptions),
            contentType = ItemContentTypeProvider(NullContentType, subscriptions),
        ) { index -> content(this, index, currentComposer, 0) }
    }
}

/**
 * Stored as a composable lambda value rather than a function, so ChannelBubble can call it.
 */
private val channelBubble: @Composable (String, String?, Boolean, () -> Unit) -> Unit = { name, thumbnailUrl, isSelected, onClick ->
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.width(72.dp).clip(MaterialTheme.shapes.small).clickable(onClick = onClick).padding(4.dp),
    ) {
        // Only the selected bubble gets the primary-colored ring; the others use surfaceVariant,
        // which matches the circle's own background.
        val ring = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant
        // The 2dp ring is drawn inside the 56dp box, and the 4dp padding after it leaves a 48dp
        // clipped circle, so a 2dp gap separates the ring from the image.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier.size(56.dp).border(2.dp, ring, CircleShape).padding(4.dp).clip(CircleShape)
                .background(MaterialTheme.colorScheme.surfaceVariant),
        ) {
            // Both a null and an empty URL fall back to the icon, so AsyncImage never gets an
            // empty model.
            if (thumbnailUrl.isNullOrEmpty()) {
                Icon(Icons.Default.Subscriptions, contentDescription = null)
            } else {
                AsyncImage(
                    model = thumbnailUrl,
                    contentDescription = name,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
        // The bubble is 72dp wide with 4dp padding on each side, so a name longer than 64dp is cut
        // to one line with an ellipsis.
        Spacer(Modifier.height(4.dp))
        Text(
            name,
            style = MaterialTheme.typography.labelSmall,
            color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** The lowered form SubscriptionFilterItemContent calls (composer and change flags passed through). */
internal fun ChannelBubble(
    name: String,
    thumbnailUrl: String?,
    isSelected: Boolean,
    onClick: () -> Unit,
    composer: Composer,
    changed: Int,
) = channelBubble.loweredTo<(String, String?, Boolean, () -> Unit, Composer, Int) -> Unit>()(
    name, thumbnailUrl, isSelected, onClick, composer, changed,
)

// A composable lambda is a function of arity n + 2 at run time; a direct cast would fail Kotlin's arity check.
@Suppress("UNCHECKED_CAST")
private fun <T> Any.loweredTo(): T = this as T

/**
 * Centred placeholder shown instead of the whole feed when the subscription list is empty.
 */
@Composable
private fun NoSubscriptions() {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(Icons.Default.Subscriptions, contentDescription = null, modifier = Modifier.size(48.dp))
        Spacer(Modifier.height(12.dp))
        Text(stringResource(R.string.no_subscriptions), style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(4.dp))
        Text(
            stringResource(R.string.no_subscriptions_desc),
            textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
