package com.pelsavan.playtube.ui.screens.search

/**
 * Ignores the item and always returns null, so items get no key of their own.
 */
internal object SearchGridNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
