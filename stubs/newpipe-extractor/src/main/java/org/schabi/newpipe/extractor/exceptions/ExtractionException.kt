// Stand-ins for NewPipe Extractor's exceptions: any extraction failure, a parse failure, and
// content the service does not have (unknown id, removed video).
package org.schabi.newpipe.extractor.exceptions

open class ExtractionException(message: String, cause: Throwable? = null) : Exception(message, cause)

open class ParsingException(message: String, cause: Throwable? = null) : ExtractionException(message, cause)

open class ContentNotAvailableException(message: String, cause: Throwable? = null) : ParsingException(message, cause)
