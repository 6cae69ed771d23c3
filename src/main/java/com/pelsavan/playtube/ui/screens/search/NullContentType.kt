package com.pelsavan.playtube.ui.screens.search

/**
 * Content-type function that ignores its item and always returns null.
 */
object NullContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
