package com.pelsavan.playtube.ui.screens.channel

// Returns no value for any item.
internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
