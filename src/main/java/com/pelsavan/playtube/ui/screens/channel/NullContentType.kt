package com.pelsavan.playtube.ui.screens.channel

// Returns no value for any item.
internal object NullContentType : (Any?) -> Any? {
    /**
     * Ignores its argument, so every input, including null, gives null.
     */
    override fun invoke(p1: Any?): Any? = null
}
