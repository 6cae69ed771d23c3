/*
 * Looks up the stored download record for one video id through the download repository.
 */
package com.pelsavan.playtube.ui.screens.player

class DownloadLookup(private val viewModel: PlayerViewModel, private val videoId: String) {
    suspend fun fetch() = viewModel.downloadRepository.getDownloadByVideoId(videoId)
}
