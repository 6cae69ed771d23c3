/*
 * Turns a per-item content-type function into a lookup by list index.
 */
package com.pelsavan.playtube.ui.screens.search

class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
