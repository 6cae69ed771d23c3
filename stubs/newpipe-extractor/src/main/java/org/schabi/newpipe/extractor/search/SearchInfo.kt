// Stand-in for NewPipe Extractor's SearchInfo: the first page of results for a query (videos,
// channels and playlists mixed) from the video service's /api/search, and the pages after it.
package org.schabi.newpipe.extractor.search

import kotlinx.serialization.json.jsonObject
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.Page
import org.schabi.newpipe.extractor.page

class SearchInfo(val searchString: String, val relatedItems: List<InfoItem>, val nextPage: Page?) {
    companion object {
        @JvmStatic
        fun getInfo(query: String): SearchInfo {
            val o = NewPipe.fetchJson("/api/search?q=" + NewPipe.enc(query)).jsonObject
            return SearchInfo(query, InfoItem.parseList(o["items"]), o.page())
        }

        @JvmStatic
        fun getMoreItems(query: String, page: Page): InfoItemsPage<InfoItem> {
            val o = NewPipe.fetchJson(page.url).jsonObject
            return InfoItemsPage(InfoItem.parseList(o["items"]), o.page())
        }
    }
}
