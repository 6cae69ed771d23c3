/*
 * Maps a list index to its item's content type through the supplied function.
 */
package com.pelsavan.playtube.ui.screens.library

internal class PlaylistFavoriteContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
