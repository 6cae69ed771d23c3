// Stand-in for NewPipe Extractor's ChannelTabInfo: one tab of a channel (its videos or its
// playlists), paged, from the video service's /api/channels/<id>/<tab>.
package org.schabi.newpipe.extractor.channel

import kotlinx.serialization.json.jsonObject
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.Page
import org.schabi.newpipe.extractor.page

class ChannelTabInfo(val tab: String, val relatedItems: List<InfoItem>, val nextPage: Page?) {
    companion object {
        const val VIDEOS = "videos"
        const val PLAYLISTS = "playlists"

        @JvmStatic
        fun getInfo(channelUrl: String, tab: String): ChannelTabInfo {
            val path = "/api/channels/" + NewPipe.enc(ChannelInfo.idOf(channelUrl)) + "/" + tab
            val o = NewPipe.fetchJson(path).jsonObject
            return ChannelTabInfo(tab, InfoItem.parseList(o["items"]), o.page())
        }

        @JvmStatic
        fun getMoreItems(page: Page): InfoItemsPage<InfoItem> {
            val o = NewPipe.fetchJson(page.url).jsonObject
            return InfoItemsPage(InfoItem.parseList(o["items"]), o.page())
        }
    }
}
