// Stand-in for NewPipe Extractor's PlaylistInfoItem: a playlist in a list.
package org.schabi.newpipe.extractor.playlist

import org.schabi.newpipe.extractor.InfoItem

class PlaylistInfoItem(url: String, name: String) : InfoItem(InfoType.PLAYLIST, url, name) {
    var uploaderName: String? = null
    var uploaderUrl: String? = null
    var streamCount: Long = -1
}
