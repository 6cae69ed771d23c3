// Stand-in for NewPipe Extractor's PoTokenProvider: the app may supply proof-of-origin tokens
// that the stream request carries.
package org.schabi.newpipe.extractor.services.youtube

interface PoTokenProvider {
    /** A token for [videoId], or null to request without one. */
    fun getWebClientPoToken(videoId: String): PoTokenResult?
}

class PoTokenResult(val visitorData: String, val playerRequestPoToken: String, val streamingDataPoToken: String?)
