/*
 * Copies each favorite status the video's flow emits into _isFavorite, suspending until that flow
 * completes.
 */
package com.pelsavan.playtube.ui.screens.player

import kotlinx.coroutines.flow.collectLatest

suspend fun PlayerViewModel.loadVideoFavorite(videoId: String) {
    isFavoriteUseCase(videoId).collectLatest {
        _isFavorite.value = it
    }
}
