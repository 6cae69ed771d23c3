package com.pelsavan.playtube.ui.screens.search

/**
 * Ignores the item and always returns null, so items get no content type of their own.
 */
internal object SearchGridNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
