package com.pelsavan.playtube.ui.navigation

import kotlinx.serialization.Serializable

/** Typed routes; each route string is the serial name of its class plus its arguments. */
sealed interface Destination {
    @Serializable data object Home : Destination
    @Serializable data object Subscriptions : Destination
    @Serializable data object SubscriptionsList : Destination
    @Serializable data object Library : Destination
    @Serializable data object Downloads : Destination
    @Serializable data object Settings : Destination
    @Serializable data object DataManagement : Destination
    @Serializable data object History : Destination
    @Serializable data object Onboarding : Destination
    @Serializable data class Channel(val channelUrl: String) : Destination
    /** A remote playlist id, or "local:<id>" for a local one. */
    @Serializable data class Playlist(val playlistId: String) : Destination
    /** A null query opens the screen without searching. */
    @Serializable data class Search(val query: String? = null) : Destination

    /** The bottom bar's tabs. */
    fun isTopLevel(): Boolean = this == Home || this == Subscriptions || this == Library || this is Search
}

/**
 * Maps a route (a pattern such as "…Destination.Channel/{channelUrl}") to a destination of the
 * same class; callers compare classes only, so arguments are not read back.
 */
fun String.toDestination(): Destination? {
    val name = substringBefore('?').substringBefore('/').substringAfterLast('.')
    return when (name) {
        "Home" -> Destination.Home
        "Subscriptions" -> Destination.Subscriptions
        "SubscriptionsList" -> Destination.SubscriptionsList
        "Library" -> Destination.Library
        "Downloads" -> Destination.Downloads
        "Settings" -> Destination.Settings
        "DataManagement" -> Destination.DataManagement
        "History" -> Destination.History
        "Onboarding" -> Destination.Onboarding
        "Channel" -> Destination.Channel("")
        "Playlist" -> Destination.Playlist("")
        "Search" -> Destination.Search()
        else -> null
    }
}
