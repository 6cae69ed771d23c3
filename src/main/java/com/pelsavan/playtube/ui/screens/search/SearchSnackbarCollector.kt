/*
 * Shows each collected string as a snackbar. Because showSnackbar suspends until that snackbar is
 * dismissed, the messages appear one after another.
 */
package com.pelsavan.playtube.ui.screens.search

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

internal class SearchSnackbarCollector(
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        snackbarHostState.showSnackbar(value)
    }
}
