// Stand-in for NewPipe Extractor's StreamInfoItem: a video in a list.
package org.schabi.newpipe.extractor.stream

import kotlinx.serialization.json.JsonObject
import org.schabi.newpipe.extractor.Image
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.bool
import org.schabi.newpipe.extractor.images
import org.schabi.newpipe.extractor.localization.DateWrapper
import org.schabi.newpipe.extractor.long
import org.schabi.newpipe.extractor.strOrNull

class StreamInfoItem(url: String, name: String) : InfoItem(InfoType.STREAM, url, name) {
    var uploaderName: String? = null
    var uploaderUrl: String? = null
    var uploaderAvatars: List<Image> = emptyList()
    /** Seconds; -1 when unknown (e.g. live). */
    var duration: Long = -1
    var viewCount: Long = -1
    var textualUploadDate: String? = null
    var uploadDate: DateWrapper? = null
    var streamType: StreamType = StreamType.VIDEO_STREAM

    internal companion object {
        fun fill(item: StreamInfoItem, o: JsonObject) {
            item.uploaderName = o.strOrNull("uploaderName")
            item.uploaderUrl = o.strOrNull("uploaderUrl")
            item.uploaderAvatars = images(o.strOrNull("uploaderAvatar"))
            item.duration = o.long("duration", -1)
            item.viewCount = o.long("views", -1)
            item.textualUploadDate = o.strOrNull("textualUploadDate")
            item.uploadDate = DateWrapper.parse(o.strOrNull("uploadDate"))
            item.streamType = if (o.bool("live")) StreamType.LIVE_STREAM else StreamType.VIDEO_STREAM
        }
    }
}
