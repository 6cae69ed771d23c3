/*
 * Turns a list index into the content type of the item stored there.
 */
package com.pelsavan.playtube.ui.screens.library

class LibraryDashboardItemContentType(
    private val contentType: (entity: Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
