// Stand-in for NewPipe Extractor's ChannelInfoItem: a channel in a list.
package org.schabi.newpipe.extractor.channel

import org.schabi.newpipe.extractor.InfoItem

class ChannelInfoItem(url: String, name: String) : InfoItem(InfoType.CHANNEL, url, name) {
    var subscriberCount: Long = -1
}
