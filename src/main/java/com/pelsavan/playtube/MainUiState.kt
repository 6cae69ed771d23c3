/*
 * Flags that MainContent reads for bottom-bar visibility and picture-in-picture layout.
 */
package com.pelsavan.playtube

data class MainUiState(
    val isBarsVisible: Boolean = true,
    val isInPipMode: Boolean = false,
    val isPlayerScreen: Boolean = false
)
