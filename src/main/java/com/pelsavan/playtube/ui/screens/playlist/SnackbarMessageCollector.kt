/*
 * Shows each string that the flow emits as a snackbar, one at a time.
 */
package com.pelsavan.playtube.ui.screens.playlist

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.flow.Flow

@Composable
internal fun SnackbarMessageCollector(
    messages: Flow<String>,
    snackbarHostState: SnackbarHostState
) {
    // A new flow instance cancels the running collection and starts collecting again.
    LaunchedEffect(messages) {
        // showSnackbar suspends until the snackbar is dismissed, so later messages wait their
        // turn.
        messages.collect { message ->
            snackbarHostState.showSnackbar(message)
        }
    }
}
