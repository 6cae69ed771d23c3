/*
 * Starts a download of one video stream and, for adaptive streams, picks a separate audio track to
 * go with it. A webm video format takes webm or opus audio, while any other or null format takes
 * m4a or aac. After the view model's download use case returns, it emits a snackbar message and
 * then resets the download dialog to Idle.
 */
package com.pelsavan.playtube.ui.screens.search

import com.pelsavan.playtube.domain.model.StreamBundle
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.ui.components.DownloadDialogState

internal class DownloadCoroutine(
    private val isAdaptive: Boolean,
    private val format: String?,
    private val bundle: StreamBundle,
    private val viewModel: SearchViewModel,
    private val video: VideoItem,
    private val url: String,
    private val quality: String
) {
        suspend fun download() {
            // Non-adaptive streams pass a null audio URL, and so does an adaptive stream whose
            // format has no matching audio streams.
            val audioUrlCalculated = if (isAdaptive) {
                val isWebm = format?.contains("webm", true) == true
                val targetAudioFormat = bundle.audioStreams
                    .filter {
                        if (isWebm) it.format.contains(
                            "webm",
                            true
                        ) || it.format.contains("opus", true)
                        else it.format.contains("m4a", true) ||
                                it.format.contains("aac", true)
                    }

                // Highest Quality Original Track dhundein (kbps compare karke)
                val bestOriginal = targetAudioFormat
                    .filter { it.trackType == "ORIGINAL" }
                    .maxByOrNull { it.quality.filter { c -> c.isDigit() }.toIntOrNull() ?: 0 }

                // Agar original na mile toh largest dhundein
                bestOriginal?.url ?: targetAudioFormat.maxByOrNull {
                    // The score is the digits of quality joined together, so "128kbps" scores 128
                    // and a quality with no digits scores 0.
                    it.quality.filter { c -> c.isDigit() }.toIntOrNull() ?: 0
                }?.url
            } else null

            viewModel.downloadVideoUseCase(
                videoId = video.id,
                videoUrl = url,
                title = video.title,
                thumbnailUrl = video.thumbnailUrl,
                uploaderName = video.uploaderName,
                quality = quality,
                mimeType = format,
                audioUrl = audioUrlCalculated
            )
            viewModel._snackbarMessage.emit("Downloading started")
            // These two steps run only if the use case call returns without throwing.
            viewModel._downloadState.value = DownloadDialogState.Idle
        }
}
