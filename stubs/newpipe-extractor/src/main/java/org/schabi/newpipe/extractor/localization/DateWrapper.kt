// Stand-in for NewPipe Extractor's DateWrapper: an upload date parsed from the service.
package org.schabi.newpipe.extractor.localization

import java.time.OffsetDateTime

class DateWrapper(private val dateTime: OffsetDateTime) {
    fun offsetDateTime(): OffsetDateTime = dateTime

    internal companion object {
        fun parse(iso: String?): DateWrapper? =
            iso?.let { runCatching { DateWrapper(OffsetDateTime.parse(it)) }.getOrNull() }
    }
}
