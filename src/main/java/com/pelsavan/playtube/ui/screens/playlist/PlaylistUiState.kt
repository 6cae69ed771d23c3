/*
 * Models the playlist screen as one of three states: loading, a failure carrying its error, or
 * loaded playlist details.
 */
package com.pelsavan.playtube.ui.screens.playlist

import com.pelsavan.playtube.domain.model.PlaylistDetails
import com.pelsavan.playtube.utils.PlayTubeError

sealed interface PlaylistUiState {
    object Loading : PlaylistUiState
    data class Error(val error: PlayTubeError) : PlaylistUiState
    data class Success(val details: PlaylistDetails) : PlaylistUiState
}
