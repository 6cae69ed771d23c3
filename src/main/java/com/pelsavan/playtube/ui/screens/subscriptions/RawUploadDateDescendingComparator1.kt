package com.pelsavan.playtube.ui.screens.subscriptions

import com.pelsavan.playtube.domain.model.VideoItem

class RawUploadDateDescendingComparator1 : Comparator<VideoItem> {
    /**
     * Newest first; a missing date counts as 0, after any positive date.
     */
    override fun compare(a: VideoItem, b: VideoItem): Int = compareValues(b.rawUploadDate ?: 0L, a.rawUploadDate ?: 0L)
}
