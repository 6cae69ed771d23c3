/*
 * Shows each collected string as a snackbar. Because showSnackbar suspends until the snackbar is
 * dismissed, later messages wait their turn.
 */
package com.pelsavan.playtube.ui.screens.subscriptions

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

internal class SnackbarMessageCollector(
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        snackbarHostState.showSnackbar(value)
    }
}
