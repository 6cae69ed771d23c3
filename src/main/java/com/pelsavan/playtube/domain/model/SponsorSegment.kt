package com.pelsavan.playtube.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class SponsorSegment(
    val category: String,
    // Start and end of the segment in seconds
    val segment: List<Float>,
    val UUID: String
) {
    /**
     * A missing value reads as 0 ms; 12.5 seconds gives 12500, truncating fractions.
     */
    val startMs: Long
        get() = ((segment.getOrNull(0) ?: 0f) * 1000).toLong()

    val endMs: Long
        get() = ((segment.getOrNull(1) ?: 0f) * 1000).toLong()
}
