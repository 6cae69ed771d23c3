package com.pelsavan.playtube.ui.screens.library

/**
 * Always returns null, so lazy lists fall back to position-based keys.
 */
object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
