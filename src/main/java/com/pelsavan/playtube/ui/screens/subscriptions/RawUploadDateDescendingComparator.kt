/*
 * Orders videos by raw upload date, newest first; a null date counts as 0.
 */
package com.pelsavan.playtube.ui.screens.subscriptions

import com.pelsavan.playtube.domain.model.VideoItem

class RawUploadDateDescendingComparator : Comparator<VideoItem> {
    override fun compare(a: VideoItem, b: VideoItem): Int = compareValues(b.rawUploadDate ?: 0L, a.rawUploadDate ?: 0L)
}
