// Stand-in for NewPipe Extractor's Downloader: the app supplies the HTTP transport and the
// extractor sends every request through it.
package org.schabi.newpipe.extractor.downloader

import java.io.IOException

abstract class Downloader {
    @Throws(IOException::class)
    abstract fun execute(request: Request): Response

    @Throws(IOException::class)
    fun get(url: String): Response = execute(Request("GET", url, emptyMap(), null))
}
