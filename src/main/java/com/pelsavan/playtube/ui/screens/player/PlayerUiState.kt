/*
 * Represents the player screen as one of four states: loading, an error, an upcoming stream with
 * no StreamBundle, or success carrying a StreamBundle.
 */
package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.domain.model.StreamBundle
import com.pelsavan.playtube.utils.PlayTubeError

sealed interface PlayerUiState {
    data object Loading : PlayerUiState
    data class Error(val error: PlayTubeError) : PlayerUiState
    /**
     * Scheduled time and thumbnail are nullable, so this state needs only a title and an uploader.
     */
    data class Upcoming(
        val title: String,
        val uploader: String,
        val scheduledTime: String?,
        val thumbnailUrl: String?
    ) : PlayerUiState
    data class Success(
        val title: String,
        val uploader: String,
        val bundle: StreamBundle
    ) : PlayerUiState
}
