/*
 * Gives player code the download repository's lookup by video id, which may return null.
 */
package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.data.local.DownloadEntity

internal suspend fun PlayerViewModel.fetchDownloadByVideoId(videoId: String): DownloadEntity? {
    return downloadRepository.getDownloadByVideoId(videoId)
}
