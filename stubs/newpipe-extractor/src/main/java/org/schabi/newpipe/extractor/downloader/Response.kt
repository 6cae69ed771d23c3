// Stand-in for NewPipe Extractor's downloader Response.
package org.schabi.newpipe.extractor.downloader

class Response(
    val responseCode: Int,
    val responseMessage: String,
    val responseHeaders: Map<String, List<String>>,
    val responseBody: String,
    val latestUrl: String
)
