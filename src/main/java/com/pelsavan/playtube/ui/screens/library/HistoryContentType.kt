/*
 * Returns the content type of items[index] via contentType; an out-of-range index throws.
 */
package com.pelsavan.playtube.ui.screens.library

class HistoryContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
