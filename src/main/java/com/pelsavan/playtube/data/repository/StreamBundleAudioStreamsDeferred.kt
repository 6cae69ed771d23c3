package com.pelsavan.playtube.data.repository

import com.pelsavan.playtube.domain.model.StreamItem
import org.schabi.newpipe.extractor.stream.StreamInfo

/**
 * Deferred step of the stream bundle that extracts the audio stream list.
 */
class StreamBundleAudioStreamsDeferred(
    private val repository: VideoRepositoryImpl,
    private val streamInfo: StreamInfo
) {
    /** Extracts the audio streams of [streamInfo]. */
    suspend operator fun invoke(): List<StreamItem> {
        // Nothing runs at construction; extraction happens only here. This class keeps no result,
        // so each invocation calls the repository again.
        return repository.extractAudioStreams(streamInfo)
    }
}
