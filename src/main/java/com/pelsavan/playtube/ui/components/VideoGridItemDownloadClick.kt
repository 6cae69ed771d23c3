/*
 * Binds one video to the download callback as a no-argument action that passes that video.
 */
package com.pelsavan.playtube.ui.components

import com.pelsavan.playtube.domain.model.VideoItem

internal class VideoGridItemDownloadClick(
	private val onDownloadClick: (VideoItem) -> Unit,
	private val video: VideoItem
) : () -> Unit {
	override fun invoke() = onDownloadClick(video)
}
