/*
 * Orders videos newest first by rawUploadDate, counting a missing date as 0.
 */
package com.pelsavan.playtube.ui.screens.subscriptions

import com.pelsavan.playtube.domain.model.VideoItem
import kotlin.comparisons.compareValues

/** Comparator for descending upload timestamp order. */
class UploadDateDescendingComparator : Comparator<VideoItem> {
    override fun compare(first: VideoItem, second: VideoItem): Int {
        val secondTs = second.rawUploadDate ?: 0L
        val firstTs = first.rawUploadDate ?: 0L
        // Arguments are swapped to reverse order: first 100, second 200 gives positive, so first
        // sorts later.
        return compareValues(secondTs, firstTs)
    }
}
