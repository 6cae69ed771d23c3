package com.pelsavan.playtube.ui.screens.library

/**
 * Same lookup as HistoryContentType; an out-of-range index throws.
 */
class FavoriteContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
