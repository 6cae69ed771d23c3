/*
 * Lists the channels the library view model holds, one row each with avatar, name, subscriber
 * count and an unsubscribe button. Tapping a row passes its channel id to onSubscriptionClick, and
 * the button calls libraryViewModel.unsubscribe. Because the list is collected from the view
 * model's subscriptions flow, a removed channel disappears once that flow emits the shorter list.
 * An empty list shows a message instead. Scroll events from the list pass through a connection
 * built from onBarsVisibilityChange.
 */
package com.pelsavan.playtube.ui.screens.subscriptions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PersonRemove
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.ui.components.formatCount
import com.pelsavan.playtube.ui.screens.channel.EmptyText
import com.pelsavan.playtube.ui.screens.library.LibraryViewModel
import com.pelsavan.playtube.utils.rememberScrollVisibilityConnection

/** The subscribed channels; a tap opens the channel (by its stored channel id). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubscriptionsScreen(
    libraryViewModel: LibraryViewModel,
    onBarsVisibilityChange: (Boolean) -> Unit,
    onBackClick: () -> Unit,
    onSubscriptionClick: (String) -> Unit,
    showBackButton: Boolean = false,
) {
    // Recomposes the screen with each list the view model emits.
    val subscriptions by libraryViewModel.subscriptions.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.subscriptions)) },
                navigationIcon = {
                    if (showBackButton) {
                        // Shown only when showBackButton is true; otherwise the bar has no
                        // navigation icon.
                        IconButton(onClick = onBackClick) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                        }
                    }
                },
            )
        },
    ) { padding ->
        if (subscriptions.isEmpty()) {
            // The Scaffold padding keeps the empty message below the top bar.
            Column(Modifier.padding(padding)) {
                EmptyText(stringResource(R.string.no_subscriptions))
            }
            // Leaves the content lambda, so no list is built for the empty state.
            return@Scaffold
        }
        // Scroll deltas from this list pass through the nested scroll connection created from
        // onBarsVisibilityChange.
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize()
                .nestedScroll(rememberScrollVisibilityConnection(onBarsVisibilityChange)),
        ) {
            // Keys rows by channel id, so rows keep their state when one is removed. LazyColumn
            // requires unique keys, so two entries with the same channel id would throw.
            items(subscriptions, key = { it.channelId }) { sub ->
                SubscriptionRow(
                    sub = sub,
                    onClick = { onSubscriptionClick(sub.channelId) },
                    onUnsubscribe = { libraryViewModel.unsubscribe(sub) },
                )
            }
        }
    }
}

/**
 * One subscription row: avatar, name with an optional subscriber count, and an unsubscribe button.
 */
@Composable
private fun SubscriptionRow(sub: SubscriptionEntity, onClick: () -> Unit, onUnsubscribe: () -> Unit) {
    // The whole row is the tap target for opening the channel.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        // Coil loads the thumbnail URL asynchronously, cropped into a 48 dp circle.
        AsyncImage(
            model = sub.thumbnailUrl,
            contentDescription = sub.name,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(48.dp).clip(CircleShape),
        )
        Spacer(Modifier.width(16.dp))
        // weight(1f) gives the text all the width left after the avatar and the button, so a long
        // name ellipsizes instead of pushing the button off the row.
        Column(Modifier.weight(1f)) {
            Text(sub.name, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // A count of zero or less is hidden rather than shown as "0 subscribers".
            if (sub.subscriberCount > 0) {
                Text(
                    stringResource(R.string.subscribers_count, formatCount(sub.subscriberCount)),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        // This button handles its own click, so unsubscribing does not also open the channel.
        IconButton(onClick = onUnsubscribe) {
            Icon(Icons.Default.PersonRemove, contentDescription = "Unsubscribe")
        }
    }
}
