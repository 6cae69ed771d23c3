package com.pelsavan.playtube.ui.screens.search

/**
 * Key function that ignores its item and always returns null.
 */
object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
