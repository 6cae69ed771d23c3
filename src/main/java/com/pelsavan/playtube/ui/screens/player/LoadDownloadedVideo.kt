/*
 * Fetches a video's download record from the download repository; the result may be null.
 */
package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.data.local.DownloadEntity

suspend fun PlayerViewModel.loadDownloadedVideo(videoId: String): DownloadEntity? {
    return downloadRepository.getDownloadByVideoId(videoId)
}
