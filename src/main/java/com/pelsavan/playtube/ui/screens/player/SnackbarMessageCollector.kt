/*
 * Flow collector that shows each emitted string as a snackbar; showSnackbar suspends until
 * dismissal, so messages appear one at a time.
 */
package com.pelsavan.playtube.ui.screens.player

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

internal class SnackbarMessageCollector(
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        snackbarHostState.showSnackbar(value)
    }
}
