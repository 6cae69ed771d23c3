/*
 * Fetches skip segments for a video from the SponsorBlock API over the shared Ktor client and
 * decodes them into SponsorSegment objects.
 */
package com.pelsavan.playtube.data.repository

import com.pelsavan.playtube.data.network.ServiceUrls
import com.pelsavan.playtube.domain.model.SponsorSegment
import com.pelsavan.playtube.domain.repository.SponsorBlockRepository
import com.pelsavan.playtube.utils.PlayTubeError
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SponsorBlockRepositoryImpl @Inject constructor(
    private val client: HttpClient
) : SponsorBlockRepository {

    /**
     * Cancellation is rethrown unchanged so coroutine cancellation keeps working. Any other
     * failure is converted with PlayTubeError.from.
     */
    override suspend fun getSegments(videoId: String): List<SponsorSegment> = try {
        val response = client.get(ServiceUrls.sponsorBlock + "/api/skipSegments") {
            parameter("videoID", videoId)
            parameter("categories", CATEGORIES)
        }
        when {
            // The service answers 404 for a video without segments.
            response.status == HttpStatusCode.NotFound -> emptyList()
            // Any non-success status other than 404 becomes an IOException first; a 500 answer
            // gives "Sponsor segments: HTTP 500".
            !response.status.isSuccess() -> throw IOException("Sponsor segments: HTTP ${response.status.value}")
            else -> response.body<List<SponsorSegment>>()
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        throw PlayTubeError.from(e)
    }

    private companion object {
        /**
         * The categories travel as one JSON array string in a single query parameter.
         */
        const val CATEGORIES = """["sponsor","selfpromo","interaction","intro","outro","preview","music_offtopic"]"""
    }
}
