package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.domain.model.StreamItem

// Orders streams by the digits in their quality label; labels without a number count as 0.
internal class StreamQualityComparator : Comparator<StreamItem> {
    override fun compare(a: StreamItem, b: StreamItem): Int {
        // All digits join: "1080p60" gives 108060; digit runs too long for Int fall back to 0.
        val qA = a.quality.filter { it.isDigit() }.toIntOrNull() ?: 0
        val qB = b.quality.filter { it.isDigit() }.toIntOrNull() ?: 0
        return qA.compareTo(qB)
    }
}
