package com.pelsavan.playtube.data.network

import org.schabi.newpipe.extractor.services.youtube.PoTokenResult
import javax.inject.Inject

/**
 * Proof-of-origin tokens for stream requests. The app has no token generator, so it answers
 * null and the extractor requests without one (the video service it reads needs none).
 */
class PoTokenProvider @Inject constructor() : org.schabi.newpipe.extractor.services.youtube.PoTokenProvider {
    override fun getWebClientPoToken(videoId: String): PoTokenResult? = null
}
