// Stand-in for NewPipe Extractor's InfoItem: one entry of a search result, channel tab,
// playlist, kiosk or related list. Parsed from the video service's item JSON.
package org.schabi.newpipe.extractor

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.booleanOrNull
import org.schabi.newpipe.extractor.channel.ChannelInfoItem
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem
import org.schabi.newpipe.extractor.stream.StreamInfoItem

/**
 * Takes no service id, unlike NewPipe Extractor's InfoItem, whose constructor takes one between
 * the type and the URL.
 */
abstract class InfoItem(val infoType: InfoType, val url: String, val name: String) {
    var thumbnails: List<Image> = emptyList()

    /**
     * Lacks COMMENT, which the library's InfoType also has.
     */
    enum class InfoType { STREAM, PLAYLIST, CHANNEL }

    internal companion object {
        fun parseList(json: JsonElement?): List<InfoItem> =
            (json as? JsonArray).orEmpty().mapNotNull { parse(it.jsonObject) }

        fun parse(o: JsonObject): InfoItem? {
            val item = when (o.str("type")) {
                "stream" -> StreamInfoItem(o.str("url"), o.str("name")).also { StreamInfoItem.fill(it, o) }
                "channel" -> ChannelInfoItem(o.str("url"), o.str("name")).apply {
                    subscriberCount = o.long("subscribers", -1)
                }
                "playlist" -> PlaylistInfoItem(o.str("url"), o.str("name")).apply {
                    uploaderName = o.strOrNull("uploaderName")
                    uploaderUrl = o.strOrNull("uploaderUrl")
                    streamCount = o.long("streams", -1)
                }
                else -> return null
            }
            item.thumbnails = images(o.strOrNull("thumbnail"))
            return item
        }
    }
}

internal fun images(url: String?): List<Image> = if (url == null) emptyList() else listOf(Image(url, 180, 320))

internal fun JsonObject.strOrNull(key: String): String? =
    (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

internal fun JsonObject.str(key: String): String = strOrNull(key) ?: ""

internal fun JsonObject.long(key: String, default: Long = 0): Long =
    (this[key] as? JsonPrimitive)?.longOrNull ?: default

internal fun JsonObject.bool(key: String): Boolean = (this[key] as? JsonPrimitive)?.booleanOrNull ?: false

internal fun JsonObject.arr(key: String): List<JsonObject> =
    (this[key] as? JsonArray)?.map { it.jsonObject } ?: emptyList()

internal fun JsonObject.page(key: String = "nextPage"): Page? =
    strOrNull(key)?.let { Page(if (it.startsWith("http")) it else NewPipe.baseUrl + it) }
