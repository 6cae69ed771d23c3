/*
 * Adapts a per-download content-type function to a lookup by index; an index outside items throws
 * IndexOutOfBoundsException.
 */
package com.pelsavan.playtube.ui.screens.library

import com.pelsavan.playtube.data.local.DownloadEntity

class ActiveDownloadContentType(
    private val contentType: (DownloadEntity) -> Any?,
    private val items: List<DownloadEntity>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
