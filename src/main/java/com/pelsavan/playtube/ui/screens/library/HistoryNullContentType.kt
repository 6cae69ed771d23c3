package com.pelsavan.playtube.ui.screens.library

/**
 * Always returns null, so all rows share one content type.
 */
object HistoryNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
