package com.pelsavan.playtube.ui.screens.library

// Default content type for the subscription list: no type for any item.
internal object SubscriptionNullContentType : Function1<Any?, Any?> {
    /**
     * Returns null for every item, so all rows share a single content type.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }

}
