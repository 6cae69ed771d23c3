/*
 * Click handler that marks its download for deletion by writing its videoId into the shared
 * videoIdToDelete state, which recomposes any reader.
 */
package com.pelsavan.playtube.ui.screens.library

import androidx.compose.runtime.MutableState

import com.pelsavan.playtube.data.local.DownloadEntity

internal class SelectDownloadForDelete(
    private val download: DownloadEntity,
    private val videoIdToDelete: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        videoIdToDelete.value = download.videoId
    }
}
