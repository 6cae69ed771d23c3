package com.pelsavan.playtube.data.repository

import com.pelsavan.playtube.domain.model.StreamItem
import org.schabi.newpipe.extractor.stream.StreamInfo

/**
 * Deferred step of the stream bundle that extracts the video stream list.
 */
class StreamBundleVideoStreamsDeferred(
    private val repository: VideoRepositoryImpl,
    private val streamInfo: StreamInfo,
    private val isLive: Boolean
) {
    /** Extracts the video streams of [streamInfo], passing on whether it is live. */
    suspend operator fun invoke(): List<StreamItem> {
        // The live flag is fixed at construction and passed unchanged on every call. Nothing is
        // cached, so repeated invocations extract again.
        return repository.extractVideoStreams(streamInfo, isLive)
    }
}
