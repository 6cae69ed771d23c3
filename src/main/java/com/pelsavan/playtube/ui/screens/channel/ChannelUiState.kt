/*
 * Channel screen state is loading, an error, or loaded details, and Success can also mark a next
 * page being fetched.
 */
package com.pelsavan.playtube.ui.screens.channel

import com.pelsavan.playtube.domain.model.ChannelDetails
import com.pelsavan.playtube.utils.PlayTubeError

sealed interface ChannelUiState {

    object Loading : ChannelUiState

    data class Error(val error: PlayTubeError) : ChannelUiState

    data class Success(
        val details: ChannelDetails,
        val isFetchingNextPage: Boolean = false
    ) : ChannelUiState
}
