/*
 * Starts a video download through the view model's use case, first choosing an audio URL for
 * adaptive streams, then announces the start and returns the download dialog to Idle.
 */
package com.pelsavan.playtube.ui.screens.subscriptions

import com.pelsavan.playtube.domain.model.VideoItem

internal class DownloadVideoAction(
    private val viewModel: SubscriptionsFeedViewModel,
    private val video: VideoItem,
    private val url: String,
    private val quality: String?,
    private val format: String?,
    private val isAdaptive: Boolean,
    private val bundle: com.pelsavan.playtube.domain.model.StreamBundle
) {
    suspend fun execute() {
        var audioUrl: String? = null
        if (isAdaptive) {
            // A webm video pairs with webm or opus audio; any other or null format pairs with m4a
            // or aac.
            val isWebm = format?.contains("webm", ignoreCase = true) == true
            val targetAudioList = bundle.audioStreams.filter {
                if (isWebm) {
                    it.format.contains("webm", ignoreCase = true) || it.format.contains("opus", ignoreCase = true)
                } else {
                    it.format.contains("m4a", ignoreCase = true) || it.format.contains("aac", ignoreCase = true)
                }
            }
            val originalAudio = targetAudioList.filter { it.trackType == "ORIGINAL" }
            // Takes the highest-scoring ORIGINAL track, else the best of all matching tracks;
            // audioUrl stays null when none match.
            audioUrl = originalAudio.maxByOrNull { qualityValue(it.quality) }?.url ?: targetAudioList.maxByOrNull { qualityValue(it.quality) }?.url
        }
        viewModel.downloadVideoUseCase(video.id, url, video.title, video.thumbnailUrl, video.uploaderName, quality, format, audioUrl)
        viewModel._snackbarMessage.emit("Downloading started")
        viewModel._downloadState.value = com.pelsavan.playtube.ui.components.DownloadDialogState.Idle
    }

    private fun qualityValue(qualityLabel: String?): Int {
        // Keeps only the digits, so "128kbps" scores 128; null, digitless or overflowing labels
        // score 0.
        return qualityLabel.orEmpty().filter { it.isDigit() }.toIntOrNull() ?: 0
    }
}
