/*
 * Binds one video to the video-click callback as a no-argument action that passes that video.
 */
package com.pelsavan.playtube.ui.components

import com.pelsavan.playtube.domain.model.VideoItem

internal class VideoGridItemVideoClick(
	private val onVideoClick: (VideoItem) -> Unit,
	private val video: VideoItem
) : () -> Unit {
	override fun invoke() = onVideoClick(video)
}
