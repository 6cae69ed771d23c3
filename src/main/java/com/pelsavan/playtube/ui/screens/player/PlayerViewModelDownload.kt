package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.domain.model.StreamBundle
import com.pelsavan.playtube.domain.model.StreamItem
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.ui.components.DownloadDialogState

/**
 * Resolves a sensible audio track URL when downloading video-only adaptive streams
 * and kicks off the actual download.
 */
suspend fun PlayerViewModel.downloadVideo(
    isAdaptiveFormat: Boolean,
    streams: StreamBundle,
    selectedFormat: String?,
    video: VideoItem,
    downloadUrl: String?,
    downloadQuality: String?
) {
    // Only adaptive (video-only) streams get a separate audio URL; for other formats this is null.
    val finalAudioUrl = if (isAdaptiveFormat) {
        // A null selectedFormat counts as not WebM, so M4A/AAC audio is chosen.
        val isWebmFormat = selectedFormat?.contains("webm", ignoreCase = true) == true

        // Filter by format compatibility
        val compatibleAudios = streams.audioStreams.filter { stream ->
            if (isWebmFormat) {
                // For WebM video, select WebM (Opus) audio
                stream.format.contains(
                    "webm",
                    ignoreCase = true
                ) || stream.format.contains("opus", ignoreCase = true)
            } else {
                // For MP4 video, select M4A (AAC) audio
                stream.format.contains(
                    "m4a",
                    ignoreCase = true
                ) || stream.format.contains("aac", ignoreCase = true)
            }
        }

        // Priority 1: Original language tracks (ORIGINAL type)
        val originalTracks = compatibleAudios.filter {
            it.trackType == "ORIGINAL"
        }

        // Keeps every digit, so "128kbps" gives 128; no digits, or too many for an Int, gives 0.
        val getQuality = { stream: StreamItem ->
            // Extract numeric bitrate (e.g., "128kbps" -> 128)
            stream.quality.filter { it.isDigit() }.toIntOrNull() ?: 0
        }

        // Try to find the best track within original partitions first
        val bestOriginal = originalTracks.maxByOrNull(getQuality)
        // An original track wins even if a dubbed track has a higher bitrate.
        if (bestOriginal != null) {
            bestOriginal.url
        } else {
            // Fallback to any compatible audio stream (dubbed tracks, etc.)
            val bestCompatible = compatibleAudios.maxByOrNull(getQuality)
            // Null when no audio stream matches the container.
            bestCompatible?.url
        }
    } else null

    downloadVideoUseCase(
        videoId = video.id,
        videoUrl = downloadUrl,
        title = video.title,
        thumbnailUrl = video.thumbnailUrl,
        uploaderName = video.uploaderName,
        quality = downloadQuality,
        mimeType = selectedFormat,
        audioUrl = finalAudioUrl
    )
    // Runs only after the use case returns; if it throws, the dialog state is not reset.
    _snackbarMessage.emit("Downloading started")
    _downloadState.value = DownloadDialogState.Idle
}
