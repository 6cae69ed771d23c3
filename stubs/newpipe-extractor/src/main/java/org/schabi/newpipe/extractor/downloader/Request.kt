// Stand-in for NewPipe Extractor's downloader Request.
package org.schabi.newpipe.extractor.downloader

class Request(
    val httpMethod: String,
    val url: String,
    val headers: Map<String, List<String>>,
    val dataToSend: ByteArray?
)
