package com.pelsavan.playtube

import android.net.Uri
import com.pelsavan.playtube.ui.navigation.Destination

/** Where a shared or opened link leads: a video for the player, or a screen. */
sealed interface DeepLinkTarget {
    data class Video(val videoId: String) : DeepLinkTarget
    data class Screen(val destination: Destination) : DeepLinkTarget
}

private val urlRegex = Regex("""https?://\S+""")

/**
 * Reads a link by its path and query, whatever the host, so links to the stand-in server work too.
 * Text without a link is a search; a link of no known form gives null.
 */
fun parseDeepLink(text: String): DeepLinkTarget? {
    val trimmed = text.trim()
    if (trimmed.isEmpty()) return null
    val url = urlRegex.find(trimmed)?.value
        ?: return if (trimmed.startsWith("vnd.youtube:")) {
            DeepLinkTarget.Video(trimmed.removePrefix("vnd.youtube:").substringBefore('?'))
        } else {
            DeepLinkTarget.Screen(Destination.Search(trimmed))
        }
    val uri = Uri.parse(url)
    val segments = uri.pathSegments
    val first = segments.firstOrNull().orEmpty()
    val host = uri.host.orEmpty()
    val base = "${uri.scheme}://${uri.encodedAuthority}"
    return when {
        host.endsWith("youtu.be") && first.isNotEmpty() -> DeepLinkTarget.Video(first)
        first == "watch" && !uri.getQueryParameter("v").isNullOrBlank() ->
            DeepLinkTarget.Video(uri.getQueryParameter("v")!!)
        first in setOf("shorts", "live", "embed", "v") && segments.size > 1 -> DeepLinkTarget.Video(segments[1])
        first == "playlist" && !uri.getQueryParameter("list").isNullOrBlank() ->
            DeepLinkTarget.Screen(Destination.Playlist(uri.getQueryParameter("list")!!))
        first == "results" || first == "search" -> {
            val query = uri.getQueryParameter("search_query") ?: uri.getQueryParameter("q")
            query?.takeIf { it.isNotBlank() }?.let { DeepLinkTarget.Screen(Destination.Search(it)) }
        }
        first in setOf("channel", "c", "user") && segments.size > 1 ->
            DeepLinkTarget.Screen(Destination.Channel("$base/$first/${segments[1]}"))
        first.startsWith("@") -> DeepLinkTarget.Screen(Destination.Channel("$base/$first"))
        else -> null
    }
}
