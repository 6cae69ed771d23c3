/*
 * Wraps another comparator and breaks its ties by original index, so items that compare equal keep
 * the order they had in the input.
 */
package com.pelsavan.playtube.ui.screens.search

import com.pelsavan.playtube.domain.model.SearchItem

internal class ThenByIndexComparator(
    val comparator: Comparator<IndexedValue<SearchItem>>
) : Comparator<IndexedValue<SearchItem>> {
    override fun compare(a: IndexedValue<SearchItem>, b: IndexedValue<SearchItem>): Int {
        val result = comparator.compare(a, b)
        if (result != 0) return result
        return compareValues(a.index, b.index)
    }
}
