/*
 * Binds one video to an add-to-playlist callback, giving a no-argument handler that passes that
 * video when invoked.
 */
package com.pelsavan.playtube.ui.screens.channel

import com.pelsavan.playtube.domain.model.VideoItem

internal class AddToPlaylistAction(
    private val onAddToPlaylistClick: (VideoItem) -> Unit,
    private val video: VideoItem,
) : Function0<Unit> {
    override fun invoke() {
        onAddToPlaylistClick(video)
    }
}
