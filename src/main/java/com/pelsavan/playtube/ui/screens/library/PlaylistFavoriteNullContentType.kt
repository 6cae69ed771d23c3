package com.pelsavan.playtube.ui.screens.library

// Default content type for the favorite playlist list: no type for any item.
internal object PlaylistFavoriteNullContentType : Function1<Any?, Any?> {
    /**
     * Returns null for every item, so all rows are treated as one type for reuse.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
