/*
 * Binds one video to the favorite callback as a no-argument action that passes that video.
 */
package com.pelsavan.playtube.ui.components

import com.pelsavan.playtube.domain.model.VideoItem

internal class VideoGridItemFavoriteClick(
	private val onFavoriteClick: (VideoItem) -> Unit,
	private val video: VideoItem
) : () -> Unit {
	override fun invoke() = onFavoriteClick(video)
}
