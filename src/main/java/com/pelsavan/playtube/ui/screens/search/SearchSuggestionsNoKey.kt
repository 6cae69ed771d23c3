package com.pelsavan.playtube.ui.screens.search

/**
 * Ignores the item and always returns null, so items get no key of their own.
 */
internal object SearchSuggestionsNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
