/*
 * Holds one paged video feed: the loaded videos, separate flags for the first load, loading more
 * and refreshing, an optional error, and the page to fetch next.
 */
package com.pelsavan.playtube.ui.screens.subscriptions

import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.utils.PlayTubeError
import org.schabi.newpipe.extractor.Page

data class FeedState(
    val videos: List<VideoItem> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val isRefreshing: Boolean = false,
    val error: PlayTubeError? = null,
    val nextPage: Page? = null
)
