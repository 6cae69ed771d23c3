/*
 * Maps a list index to its item's content type by calling contentType on items[index].
 */
package com.pelsavan.playtube.ui.screens.subscriptions

class ItemContentTypeProvider(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
