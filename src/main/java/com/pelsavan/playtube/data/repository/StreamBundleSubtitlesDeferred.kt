package com.pelsavan.playtube.data.repository

import com.pelsavan.playtube.domain.model.SubtitleItem
import org.schabi.newpipe.extractor.stream.StreamInfo

/**
 * Deferred step of the stream bundle that extracts the subtitles list.
 */
class StreamBundleSubtitlesDeferred(
    private val repository: VideoRepositoryImpl,
    private val streamInfo: StreamInfo
) {
    /** Extracts the subtitles of [streamInfo]. */
    suspend operator fun invoke(): List<SubtitleItem> {
        // Subtitles are extracted only when invoked. No result is stored here, so every invocation
        // repeats the repository call.
        return repository.extractSubtitles(streamInfo)
    }
}
