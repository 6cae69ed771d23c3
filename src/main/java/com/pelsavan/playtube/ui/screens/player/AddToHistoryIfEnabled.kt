/*
 * Adds a played video to watch history only when the history preference is enabled, building the
 * entry from the stream bundle's title, thumbnail and uploader.
 */
package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.data.local.HistoryEntity
import com.pelsavan.playtube.domain.model.StreamBundle

import kotlinx.coroutines.flow.first

suspend fun PlayerViewModel.addToHistoryIfEnabled(videoId: String, bundle: StreamBundle) {
    // first() reads the preference's current value once and stops collecting, so later changes to
    // the setting do not affect this call.
    if (preferencesManager.isHistoryEnabled().first()) {
        val historyEntity = HistoryEntity(
            videoId = videoId,
            title = bundle.title,
            thumbnailUrl = bundle.thumbnailUrl ?: "",
            uploaderName = bundle.uploaderName
        )
        addToHistoryUseCase(historyEntity)
    }
}
