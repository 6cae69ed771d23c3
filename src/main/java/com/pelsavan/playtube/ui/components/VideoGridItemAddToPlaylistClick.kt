/*
 * Binds one video to the add-to-playlist callback as a no-argument action that passes that video.
 */
package com.pelsavan.playtube.ui.components

import com.pelsavan.playtube.domain.model.VideoItem

internal class VideoGridItemAddToPlaylistClick(
	private val onAddToPlaylistClick: (VideoItem) -> Unit,
	private val video: VideoItem
) : () -> Unit {
	override fun invoke() = onAddToPlaylistClick(video)
}
