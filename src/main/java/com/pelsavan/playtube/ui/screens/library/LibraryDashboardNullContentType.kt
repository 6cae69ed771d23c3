package com.pelsavan.playtube.ui.screens.library

// Default content type for the dashboard downloads row: no type for any item.
internal object LibraryDashboardNullContentType : Function1<Any?, Any?> {
    /**
     * Returns null for every item, so all rows share one content type.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }

}
