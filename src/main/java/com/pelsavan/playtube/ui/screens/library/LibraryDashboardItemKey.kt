/*
 * Turns a list index into the key of the item stored there.
 */
package com.pelsavan.playtube.ui.screens.library

class LibraryDashboardItemKey(
    private val key: (entity: Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any = key(items[index])
}
