/*
 * Wraps the segment lookup in a Result so a failed lookup is returned rather than thrown, while
 * coroutine cancellation still propagates.
 */
package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.domain.model.SponsorSegment
import com.pelsavan.playtube.domain.repository.SponsorBlockRepository
import kotlinx.coroutines.CancellationException
import javax.inject.Inject

class GetSponsorSegmentsUseCase @Inject constructor(
    private val repository: SponsorBlockRepository
) {
    suspend operator fun invoke(videoId: String): Result<List<SponsorSegment>> = try {
        Result.success(repository.getSegments(videoId))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
