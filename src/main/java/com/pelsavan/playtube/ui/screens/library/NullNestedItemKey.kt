package com.pelsavan.playtube.ui.screens.library

/**
 * Same null key as NullItemKey, but held in a separate object.
 */
object NullNestedItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
