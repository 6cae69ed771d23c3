/*
 * Maps a list index to the content type of the item held at that position.
 */
package com.pelsavan.playtube.ui.screens.search

internal class SearchListContentTypeFn(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
