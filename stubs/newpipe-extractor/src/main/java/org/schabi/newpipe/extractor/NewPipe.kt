// Stand-in for NewPipe Extractor's entry point (org.schabi.newpipe.extractor.NewPipe): keeps the
// app's Downloader and reads every answer from the video service at the "newpipe.service.url"
// system property (default http://127.0.0.1:8090), the stand-in in stubs/video-service.
package org.schabi.newpipe.extractor

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import org.schabi.newpipe.extractor.downloader.Downloader
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException
import org.schabi.newpipe.extractor.exceptions.ExtractionException
import org.schabi.newpipe.extractor.exceptions.ParsingException
import java.net.URLEncoder

object NewPipe {
    private var downloader: Downloader? = null

    @JvmStatic
    fun init(d: Downloader) {
        downloader = d
    }

    @JvmStatic
    fun getDownloader(): Downloader = downloader ?: error("NewPipe.init was not called")

    /** Read on every call, so a test can point it at a server started on a free port. */
    internal val baseUrl: String
        get() = System.getProperty("newpipe.service.url", "http://127.0.0.1:8090").trimEnd('/')

    internal fun enc(s: String): String = URLEncoder.encode(s, "UTF-8")

    /** GETs [pathOrUrl] (a path under baseUrl, or a full URL) and parses the JSON answer. */
    internal fun fetchJson(pathOrUrl: String): JsonElement {
        val url = if (pathOrUrl.startsWith("http")) pathOrUrl else baseUrl + pathOrUrl
        val response = getDownloader().get(url)
        when {
            response.responseCode == 404 -> throw ContentNotAvailableException("Not found: $pathOrUrl")
            response.responseCode !in 200..299 ->
                throw ExtractionException("HTTP ${response.responseCode} for $pathOrUrl")
        }
        return try {
            Json.parseToJsonElement(response.responseBody)
        } catch (e: Exception) {
            throw ParsingException("Could not parse the answer for $pathOrUrl", e)
        }
    }
}
