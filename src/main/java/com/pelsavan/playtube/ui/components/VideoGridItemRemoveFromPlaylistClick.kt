/*
 * Binds one video to the remove-from-playlist callback as a no-argument action that passes that
 * video.
 */
package com.pelsavan.playtube.ui.components

import com.pelsavan.playtube.domain.model.VideoItem

internal class VideoGridItemRemoveFromPlaylistClick(
	private val onRemoveFromPlaylistClick: (VideoItem) -> Unit,
	private val video: VideoItem
) : () -> Unit {
	override fun invoke() = onRemoveFromPlaylistClick(video)
}
