/*
 * Shows each string collected from a flow as a snackbar. Emit suspends until showSnackbar returns,
 * so messages appear one after another.
 */
package com.pelsavan.playtube.ui.screens.channel

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

internal class SnackbarMessageCollector(
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        snackbarHostState.showSnackbar(value)
    }
}
