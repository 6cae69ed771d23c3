/*
 * Passes the video's uploader URL to the channel callback; invoking throws when that URL is null.
 */
package com.pelsavan.playtube.ui.components

import com.pelsavan.playtube.domain.model.VideoItem

internal class VideoGridItemChannelClick(
	private val onChannelClick: (String) -> Unit,
	private val video: VideoItem
) : () -> Unit {
	override fun invoke() = onChannelClick(video.uploaderUrl!!)
}
