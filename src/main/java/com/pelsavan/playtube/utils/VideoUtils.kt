package com.pelsavan.playtube.utils

object VideoUtils {
    private val channelPath = Regex("/channel/([^/?#]+)")

    /** The id in a ".../channel/<id>" URL; null for anything else, so callers keep what they had. */
    fun extractChannelId(idOrUrl: String): String? = channelPath.find(idOrUrl)?.groupValues?.get(1)
}
