/*
 * Asks the configured releases API for the newest release and returns its version, notes and page
 * link as ReleaseInfo.
 */
package com.pelsavan.playtube.data.repository

import com.pelsavan.playtube.data.network.ServiceUrls
import com.pelsavan.playtube.domain.repository.ReleaseInfo
import com.pelsavan.playtube.domain.repository.UpdateRepository
import com.pelsavan.playtube.utils.PlayTubeError
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

/** Reads the latest release from a releases API of the GitHub shape. */
@Singleton
class UpdateRepositoryImpl @Inject constructor(
    private val client: HttpClient
) : UpdateRepository {

    /**
     * Only these three fields are decoded. Other keys in the response are skipped because the
     * client's Json ignores unknown keys. body may be missing.
     */
    @Serializable
    private class Release(
        @SerialName("tag_name") val tagName: String,
        @SerialName("html_url") val htmlUrl: String,
        val body: String? = null
    )

    /**
     * With no repository configured, PlayTubeError.Unknown is thrown before any request. Because
     * it is thrown inside the try, it also passes through PlayTubeError.from, as every error
     * except cancellation does.
     */
    override suspend fun getLatestRelease(): ReleaseInfo = try {
        val repo = ServiceUrls.updateRepo
        if (repo.isEmpty()) throw PlayTubeError.Unknown("No update source is configured.")
        val response = client.get("${ServiceUrls.update}/repos/$repo/releases/latest") {
            header("Accept", "application/vnd.github+json")
        }
        if (!response.status.isSuccess()) throw IOException("Update check: HTTP ${response.status.value}")
        val release = response.body<Release>()
        /**
         * A leading "v" is removed, so tag "v1.4.0" gives version "1.4.0". A missing body becomes
         * an empty string.
         */
        ReleaseInfo(release.tagName.removePrefix("v"), release.body.orEmpty(), release.htmlUrl)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        throw PlayTubeError.from(e)
    }
}
