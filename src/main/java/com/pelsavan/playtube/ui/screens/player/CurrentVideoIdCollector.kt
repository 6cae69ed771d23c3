/*
 * When the current video id changes to a new non-null value, shows a placeholder built from the
 * player's current media metadata, then loads full metadata for that id. Null ids and repeats of
 * the current id are ignored.
 */
package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.domain.model.VideoItem
import kotlinx.coroutines.flow.FlowCollector

class CurrentVideoIdCollector(private val viewModel: PlayerViewModel) : FlowCollector<String?> {
    override suspend fun emit(id: String?) {
        if (id != null && id != viewModel.currentVideoId) {
            val metadata = viewModel.player.mediaMetadata
            val title = metadata.title?.toString()
            // Without a title no placeholder is built, but metadata loading below still runs.
            if (title != null) {
                val thumbnail = metadata.artworkUri?.toString() ?: ""
                val uploader = metadata.artist?.toString() ?: ""
                // Converts the player's millisecond duration to whole seconds by integer division,
                // so 90500 becomes 90.
                val duration = viewModel.player.duration / 1000L
                val dummyItem = VideoItem(
                    id = id,
                    title = title,
                    thumbnailUrl = thumbnail,
                    uploaderName = uploader,
                    duration = duration
                )
                viewModel.updateUiWithPlaceholder(dummyItem)
                viewModel.miniPlayerManager.updateMetadata(dummyItem)
            }
            viewModel.loadVideoMetadata(id)
        }
    }
}
