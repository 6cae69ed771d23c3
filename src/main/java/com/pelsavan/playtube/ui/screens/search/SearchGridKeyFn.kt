/*
 * Maps a grid index to the key the key function gives for that item.
 */
package com.pelsavan.playtube.ui.screens.search

internal class SearchGridKeyFn(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
