/*
 * Turns a per-download key function into a lookup by index, reading the entity at that position in
 * items.
 */
package com.pelsavan.playtube.ui.screens.library

import com.pelsavan.playtube.data.local.DownloadEntity

class ActiveDownloadKey(
    private val key: (DownloadEntity) -> Any,
    private val items: List<DownloadEntity>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
