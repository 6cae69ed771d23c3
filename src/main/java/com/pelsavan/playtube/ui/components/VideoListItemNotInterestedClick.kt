/*
 * Binds one video to the not-interested callback as a no-argument action that passes that video.
 */
package com.pelsavan.playtube.ui.components

import com.pelsavan.playtube.domain.model.VideoItem

internal class VideoListItemNotInterestedClick(
	private val onNotInterestedClick: (VideoItem) -> Unit,
	private val video: VideoItem
) : () -> Unit {
	override fun invoke() = onNotInterestedClick(video)
}
