/*
 * Maps a list index to its item's key using the supplied function.
 */
package com.pelsavan.playtube.ui.screens.library

internal class LocalPlaylistKey(private val key: (Any?) -> Any, private val items: List<Any?>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
