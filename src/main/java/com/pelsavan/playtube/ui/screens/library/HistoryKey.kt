/*
 * Returns key(items[index]) as the list key for index; out-of-range indexes throw.
 */
package com.pelsavan.playtube.ui.screens.library

class HistoryKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
