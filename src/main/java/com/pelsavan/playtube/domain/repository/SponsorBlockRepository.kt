package com.pelsavan.playtube.domain.repository

import com.pelsavan.playtube.domain.model.SponsorSegment

interface SponsorBlockRepository {
    /** The skippable segments of a video; empty when it has none. Throws a PlayTubeError on failure. */
    suspend fun getSegments(videoId: String): List<SponsorSegment>
}
