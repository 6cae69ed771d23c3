/*
 * Passes the next video and the current stream bundle to the playback manager for preparation, but
 * only while autoplay is on.
 */
package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.domain.model.StreamBundle
import com.pelsavan.playtube.domain.model.VideoItem

suspend fun PlayerViewModel.prepareNextIfAutoplay(next: VideoItem, bundle: StreamBundle) {
    // The flag is read once at call time, so turning autoplay on later does not prepare this item.
    if (!_isAutoplayEnabled.value) return
    playbackManager.prepareNextSource(next, bundle)
}
