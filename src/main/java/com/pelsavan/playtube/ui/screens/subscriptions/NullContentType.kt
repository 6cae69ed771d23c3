package com.pelsavan.playtube.ui.screens.subscriptions

/**
 * Gives null for every item, so no item gets its own content type.
 */
object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
