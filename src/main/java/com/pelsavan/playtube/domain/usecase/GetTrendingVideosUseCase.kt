/*
 * Fetches trending videos with no filtering; GetRecommendationsUseCase, by contrast, removes "not
 * interested" ids from the same list.
 */
package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.domain.repository.VideoRepository
import javax.inject.Inject

/** Throws a PlayTubeError. */
class GetTrendingVideosUseCase @Inject constructor(
    private val repository: VideoRepository
) {
    suspend operator fun invoke(): List<VideoItem> = repository.getTrendingVideos()
}
