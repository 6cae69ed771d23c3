/*
 * Maps a list index to a key by calling key on items[index].
 */
package com.pelsavan.playtube.ui.screens.subscriptions

class ItemKeyProvider(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
