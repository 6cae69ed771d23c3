/*
 * Immutable snapshot of video playback statistics; every field defaults to zero, null or empty.
 */
package com.pelsavan.playtube.ui.screens.player

data class PlaybackStats(
    val width: Int = 0,
    val height: Int = 0,
    val videoFormat: String? = null,
    val bitrate: Int = 0,
    val resolution: String = "",
    val droppedFrames: Int = 0,
    val bandwidthEstimate: Long = 0
)
