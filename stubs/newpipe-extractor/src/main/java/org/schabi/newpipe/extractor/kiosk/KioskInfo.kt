// Stand-in for NewPipe Extractor's KioskInfo: a service-wide list; the app reads "Trending"
// from the video service's /api/kiosk/<id>.
package org.schabi.newpipe.extractor.kiosk

import kotlinx.serialization.json.jsonObject
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.Page
import org.schabi.newpipe.extractor.page

class KioskInfo(val id: String, val relatedItems: List<InfoItem>, val nextPage: Page?) {
    companion object {
        @JvmStatic
        fun getInfo(kioskId: String): KioskInfo {
            val o = NewPipe.fetchJson("/api/kiosk/" + NewPipe.enc(kioskId)).jsonObject
            return KioskInfo(kioskId, InfoItem.parseList(o["items"]), o.page())
        }
    }
}
