/*
 * Sorts indexed search items, which must all be videos, with the largest rawUploadDate first; a
 * null date counts as 0, so it follows any positive date.
 */
package com.pelsavan.playtube.ui.screens.search

import com.pelsavan.playtube.domain.model.SearchItem

internal class UploadDateComparator : Comparator<IndexedValue<SearchItem>> {
    override fun compare(a: IndexedValue<SearchItem>, b: IndexedValue<SearchItem>): Int {
        val dateB = (b.value as SearchItem.Video).video.rawUploadDate
            ?: 0L
        val dateA = (a.value as SearchItem.Video).video.rawUploadDate
            ?: 0L
        return compareValues(dateB, dateA)
    }
}
