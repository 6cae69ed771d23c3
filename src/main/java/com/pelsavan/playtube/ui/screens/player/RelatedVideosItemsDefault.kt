package com.pelsavan.playtube.ui.screens.player

/**
 * Function object that returns null for every argument, whatever its type.
 */
object RelatedVideosItemsDefault: Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
