package com.pelsavan.playtube.domain.model

/**
 * One playable stream. quality is a label such as "720p" or "128kbps"; format is the container
 * suffix ("mp4", "webm", "m4a"; opus audio is "webm"); bitrate is in bits/s; trackType is the
 * audio track kind ("ORIGINAL", "DUBBED"...), null for video. A video-only stream needs an audio
 * stream merged in.
 */
data class StreamItem(
    val url: String,
    val format: String,
    val quality: String,
    val mimeType: String = "",
    val isVideoOnly: Boolean = false,
    val bitrate: Int = 0,
    val trackType: String? = null
)
