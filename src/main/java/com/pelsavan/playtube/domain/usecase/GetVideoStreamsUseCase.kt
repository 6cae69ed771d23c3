package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.domain.model.StreamBundle
import com.pelsavan.playtube.domain.repository.VideoRepository
import javax.inject.Inject

/** Streams, subtitles and related videos of one video; throws a PlayTubeError. */
class GetVideoStreamsUseCase @Inject constructor(
    private val repository: VideoRepository
) {
    suspend operator fun invoke(videoId: String): StreamBundle = repository.getVideoStreams(videoId)
}
