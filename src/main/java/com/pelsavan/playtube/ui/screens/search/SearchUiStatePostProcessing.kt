package com.pelsavan.playtube.ui.screens.search

import com.pelsavan.playtube.data.local.HistoryEntity
import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.domain.model.SearchItem
import com.pelsavan.playtube.domain.model.SearchSort
import com.pelsavan.playtube.utils.HistoryUtils
import com.pelsavan.playtube.utils.VideoUtils

internal suspend fun SearchUiState.applyPostProcessing(
    sortOrder: SearchSort,
    historyList: List<HistoryEntity>,
    subscriptionList: List<SubscriptionEntity>,
    publicOnly: Boolean
): SearchUiState {
    // Loading, error and empty states pass through unchanged.
    if (this !is SearchUiState.Success) return this

    // 1. Apply Watch History
    val videoItems = items.filterIsInstance<SearchItem.Video>().map { it.video }
    // associateBy keeps the last entry for a repeated id, so duplicate videos all take that one's
    // history.
    val historyMap = HistoryUtils.applyHistory(videoItems, historyList)
        .associateBy { it.id }

    // 2. Apply Watched status and Subscribed status
    val processedItems = items.map { item ->
        when (item) {
            is SearchItem.Video -> SearchItem.Video(
                historyMap[item.video.id] ?: item.video,
            )
            is SearchItem.Channel -> {
                // Falls back to the raw item id when no channel id can be extracted.
                val cIdItem = VideoUtils.extractChannelId(item.id) ?: item.id
                // Robust matching: check if stored cId contains current cId OR vice versa
                val isSub = subscriptionList.any { sub ->
                    sub.channelId.contains(cIdItem) || cIdItem.contains(sub.channelId)
                }
                
                item.copy(isSubscribed = isSub)
            }
            is SearchItem.Playlist -> item
        }
    }

    // 3. Apply Local Sorting if needed
    val sortedItems = if (sortOrder != SearchSort.RELEVANCE) {
        val (videos, others) = processedItems.partition { it is SearchItem.Video }
        
        val sorted = when (sortOrder) {
            // The original index breaks ties, so videos with the same parsed date keep their
            // search order.
            SearchSort.UPLOAD_DATE -> videos.withIndex().sortedWith(
                ThenByIndexComparator(UploadDateComparator())
            ).map { it.value }
            // Highest view count first; results carry no rating, so RATING ranks by views too.
            SearchSort.VIEW_COUNT -> videos.sortedWith(ViewCountComparator())
            SearchSort.RATING -> videos.sortedWith(ViewCountComparator())
            else -> videos
        }
        
        // Date sorting keeps only the videos; other sorts put the non-video results before the sorted videos.
        if (sortOrder == SearchSort.UPLOAD_DATE) sorted else others + sorted
    } else {
        processedItems
    }

    return copy(items = sortedItems)
}
