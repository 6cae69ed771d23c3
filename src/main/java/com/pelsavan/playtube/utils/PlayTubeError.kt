/*
 * Maps any throwable to one of three user-facing error kinds. Each kind carries a fixed or
 * passed-through message and the original throwable as its cause.
 */
package com.pelsavan.playtube.utils

import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException
import java.io.IOException

/** The errors the remote layer throws; the UI shows [message] and may offer a retry. */
sealed class PlayTubeError(override val message: String, cause: Throwable? = null) : Exception(message, cause) {
    class Network(cause: Throwable? = null) :
        PlayTubeError("Network error. Check your connection and try again.", cause)

    class NotFound(message: String = "This content is not available.", cause: Throwable? = null) :
        PlayTubeError(message, cause)

    class Unknown(message: String = "Something went wrong.", cause: Throwable? = null) :
        PlayTubeError(message, cause)

    companion object {
        /**
         * A PlayTubeError passes through unchanged, an IOException becomes Network, unavailable
         * content becomes NotFound, and anything else keeps its own message when it has one.
         */
        fun from(t: Throwable): PlayTubeError = when (t) {
            is PlayTubeError -> t
            is IOException -> Network(t)
            is ContentNotAvailableException -> NotFound(cause = t)
            else -> Unknown(t.message ?: "Something went wrong.", t)
        }
    }
}
