/*
 * Shows the connection-loss message in two forms: a banner that slides in at the top, and a dialog
 * that points to the downloads. The banner only tells the caller about a tap through onClick, and
 * the caller decides whether to open the dialog. Both composables are stateless, so the caller
 * owns when they are visible and what each action does.
 */
package com.pelsavan.playtube

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** A strip at the top while the app has just gone offline; a tap opens the offline dialog. */
@Composable
fun OfflineBanner(visible: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The lambdas in slideIn and slideOut use the negated full height, so the strip moves in from
    // above the screen edge and leaves the same way, fading as it goes.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = slideInVertically { -it } + fadeIn(),
        exit = slideOutVertically { -it } + fadeOut()
    ) {
        // A clickable Surface makes the whole strip the tap target. The error-container colours
        // set the icon and text colour through contentColor.
        Surface(
            onClick = onClick,
            color = MaterialTheme.colorScheme.errorContainer,
            contentColor = MaterialTheme.colorScheme.onErrorContainer,
            modifier = Modifier.fillMaxWidth()
        ) {
            // statusBarsPadding sits inside the coloured surface, so the colour runs under the
            // status bar while the text stays below it.
            Row(
                modifier = Modifier.statusBarsPadding().padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon has no description because the text next to it gives the message.
                Icon(Icons.Default.WifiOff, contentDescription = null)
                Spacer(Modifier.width(8.dp))
                Text(stringResource(R.string.no_internet), style = MaterialTheme.typography.labelLarge)
            }
        }
    }
}

/** Offers the downloads, which play without a network. */
@Composable
fun OfflineDialog(onGoToDownloads: () -> Unit, onDismiss: () -> Unit) {
    // Tapping outside the dialog and pressing the close button both call onDismiss. Only the
    // confirm button calls onGoToDownloads.
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = ComposableSingletonsMainActivityKt.offlineIcon,
        title = ComposableSingletonsMainActivityKt.noInternetTitle,
        text = ComposableSingletonsMainActivityKt.offlineDialogText,
        confirmButton = {
            TextButton(onClick = onGoToDownloads, content = ComposableSingletonsMainActivityKt.goToDownloadsLabel)
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = ComposableSingletonsMainActivityKt.closeLabel)
        }
    )
}
