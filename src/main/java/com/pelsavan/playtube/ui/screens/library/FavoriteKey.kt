/*
 * Gives an index's key via key(items[index]); bad indexes throw.
 */
package com.pelsavan.playtube.ui.screens.library

class FavoriteKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
