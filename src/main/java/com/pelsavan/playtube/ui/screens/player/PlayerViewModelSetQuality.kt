/*
 * Applies a quality choice and saves it as the preference. A concrete stream is switched to
 * directly. Null saves AUTO and switches to the stream selectAutoQuality picks from the bundle's
 * video streams.
 */
package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.domain.model.StreamBundle
import com.pelsavan.playtube.domain.model.StreamItem

internal suspend fun PlayerViewModel.setQuality(stream: StreamItem?, bundle: StreamBundle, videoId: String) {
    if (stream != null) {
        preferencesManager.setPreferredQuality(stream.quality)
        playbackManager.switchQualitySeamlessly(videoId, bundle, stream)
        _currentQuality.value = stream.quality
    } else {
        preferencesManager.setPreferredQuality(PlayerViewModel.AUTO)
        val autoStream = selectAutoQuality(bundle.videoStreams)
        // If no auto stream is picked, AUTO stays saved but playback and the current quality are
        // left unchanged.
        if (autoStream != null) {
            playbackManager.switchQualitySeamlessly(videoId, bundle, autoStream)
            _currentQuality.value = autoStream.quality
        }
    }
}
