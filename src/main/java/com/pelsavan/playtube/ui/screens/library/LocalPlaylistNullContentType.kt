package com.pelsavan.playtube.ui.screens.library

// Default content type for the local playlist list: no type for any item.
internal object LocalPlaylistNullContentType : Function1<Any?, Any?> {
    /**
     * Returns null for every item, so no row gets its own content type.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }

}
