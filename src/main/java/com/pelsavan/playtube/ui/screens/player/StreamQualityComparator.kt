package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.domain.model.StreamItem

// Orders streams by the height in their quality label, then by the frame rate after it; labels
// without a number count as 0.
internal class StreamQualityComparator : Comparator<StreamItem> {
    override fun compare(a: StreamItem, b: StreamItem): Int {
        // "1080p60" gives 1080, so "480p60" stays below "720p"; at one height "720p60" sorts above "720p".
        val heightA = PlaybackManager.heightOf(a)
        val heightB = PlaybackManager.heightOf(b)
        return if (heightA != heightB) heightA.compareTo(heightB) else frameRate(a).compareTo(frameRate(b))
    }

    private fun frameRate(stream: StreamItem) = stream.quality.substringAfter('p', "").toIntOrNull() ?: 0
}
