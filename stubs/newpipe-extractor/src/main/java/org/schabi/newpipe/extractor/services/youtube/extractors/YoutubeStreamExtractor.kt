// Stand-in for NewPipe Extractor's YoutubeStreamExtractor, of which the app uses only the
// process-wide PoTokenProvider setting.
package org.schabi.newpipe.extractor.services.youtube.extractors

import org.schabi.newpipe.extractor.services.youtube.PoTokenProvider

object YoutubeStreamExtractor {
    @Volatile
    private var provider: PoTokenProvider? = null

    @JvmStatic
    fun setPoTokenProvider(poTokenProvider: PoTokenProvider?) {
        provider = poTokenProvider
    }

    internal fun poTokenProvider(): PoTokenProvider? = provider
}
