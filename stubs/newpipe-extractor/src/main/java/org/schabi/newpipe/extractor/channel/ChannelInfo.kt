// Stand-in for NewPipe Extractor's ChannelInfo: a channel's header (name, avatar, subscribers)
// from the video service's /api/channels/<id>.
package org.schabi.newpipe.extractor.channel

import kotlinx.serialization.json.jsonObject
import org.schabi.newpipe.extractor.Image
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.images
import org.schabi.newpipe.extractor.long
import org.schabi.newpipe.extractor.str
import org.schabi.newpipe.extractor.strOrNull

class ChannelInfo(val id: String, val url: String, val name: String) {
    var avatars: List<Image> = emptyList()
    var subscriberCount: Long = -1

    companion object {
        private val idPattern = Regex("/channel/([\\w-]+)")

        /** The channel id in a ".../channel/<id>" URL, or [url] itself when it is a bare id. */
        @JvmStatic
        fun idOf(url: String): String = idPattern.find(url)?.groupValues?.get(1) ?: url.trim()

        @JvmStatic
        fun getInfo(url: String): ChannelInfo {
            val o = NewPipe.fetchJson("/api/channels/" + NewPipe.enc(idOf(url))).jsonObject
            return ChannelInfo(o.str("id"), o.str("url"), o.str("name")).apply {
                avatars = images(o.strOrNull("avatar"))
                subscriberCount = o.long("subscribers", -1)
            }
        }
    }
}
