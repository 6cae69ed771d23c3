package com.pelsavan.playtube.ui.screens.library

/**
 * Same null content type as HistoryNullContentType, but held in a separate object.
 */
object FavoriteNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
