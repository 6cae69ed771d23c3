// Stand-in for NewPipe Extractor's PlaylistInfo: a playlist's header and first page of videos
// from the video service's /api/playlists/<id>, and the pages after it.
package org.schabi.newpipe.extractor.playlist

import kotlinx.serialization.json.jsonObject
import org.schabi.newpipe.extractor.Image
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.Page
import org.schabi.newpipe.extractor.images
import org.schabi.newpipe.extractor.long
import org.schabi.newpipe.extractor.page
import org.schabi.newpipe.extractor.str
import org.schabi.newpipe.extractor.strOrNull
import org.schabi.newpipe.extractor.stream.StreamInfoItem

class PlaylistInfo(val id: String, val url: String, val name: String) {
    var thumbnails: List<Image> = emptyList()
    var uploaderName: String = ""
    var uploaderUrl: String = ""
    var streamCount: Long = -1
    var relatedItems: List<StreamInfoItem> = emptyList()
    var nextPage: Page? = null

    companion object {
        private val idPattern = Regex("list=([\\w-]+)")

        /** The playlist id in a "...list=<id>" URL, or [url] itself when it is a bare id. */
        @JvmStatic
        fun idOf(url: String): String = idPattern.find(url)?.groupValues?.get(1) ?: url.trim()

        @JvmStatic
        fun getInfo(url: String): PlaylistInfo {
            val o = NewPipe.fetchJson("/api/playlists/" + NewPipe.enc(idOf(url))).jsonObject
            return PlaylistInfo(o.str("id"), o.str("url"), o.str("name")).apply {
                thumbnails = images(o.strOrNull("thumbnail"))
                uploaderName = o.str("uploaderName")
                uploaderUrl = o.str("uploaderUrl")
                streamCount = o.long("streams", -1)
                relatedItems = InfoItem.parseList(o["items"]).filterIsInstance<StreamInfoItem>()
                nextPage = o.page()
            }
        }

        @JvmStatic
        fun getMoreItems(url: String, page: Page): InfoItemsPage<StreamInfoItem> {
            val o = NewPipe.fetchJson(page.url).jsonObject
            return InfoItemsPage(InfoItem.parseList(o["items"]).filterIsInstance<StreamInfoItem>(), o.page())
        }
    }
}
