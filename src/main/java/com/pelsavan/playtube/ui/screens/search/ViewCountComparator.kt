/*
 * Sorts search items, which must all be videos, with the highest view count first.
 */
package com.pelsavan.playtube.ui.screens.search

import com.pelsavan.playtube.domain.model.SearchItem

internal class ViewCountComparator : Comparator<SearchItem> {
    override fun compare(a: SearchItem, b: SearchItem): Int {
        return compareValues((b as SearchItem.Video).video.viewCount, (a as SearchItem.Video).video.viewCount)
    }
}
