package com.pelsavan.playtube.utils

import com.pelsavan.playtube.data.local.HistoryEntity
import com.pelsavan.playtube.domain.model.VideoItem

object HistoryUtils {
    /**
     * Copies each video's watch progress from its history entry, so lists can mark what was
     * watched. Videos without an entry, and the order of the list, are left as they are.
     */
    fun applyHistory(videos: List<VideoItem>, history: List<HistoryEntity>): List<VideoItem> {
        if (videos.isEmpty() || history.isEmpty()) return videos
        val progress = history.associate { it.videoId to it.progress() }
        return videos.map { video ->
            val watched = progress[video.id]
            if (watched == null || watched == video.watchProgress) video else video.copy(watchProgress = watched)
        }
    }
}
