/*
 * Content-type function that ignores its argument and returns null for every item.
 */
package com.pelsavan.playtube.ui.screens.playlist

internal object NullContentType : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
