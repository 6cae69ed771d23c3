package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.data.local.PreferencesManager
import com.pelsavan.playtube.domain.model.SearchItem
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.domain.repository.LibraryRepository
import com.pelsavan.playtube.domain.repository.SearchRepository
import com.pelsavan.playtube.domain.repository.VideoRepository
import com.pelsavan.playtube.utils.PlayTubeError
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import javax.inject.Inject

/**
 * The home feed: searches for the top interests and videos related to the latest watched ones,
 * mixed, without watched or "not interested" videos; trending when those give nothing or
 * recommendations are paused.
 * Throws a PlayTubeError only when the trending fallback fails too.
 */
class GetRecommendationsUseCase @Inject constructor(
    private val videoRepository: VideoRepository,
    private val searchRepository: SearchRepository,
    private val libraryRepository: LibraryRepository,
    private val preferencesManager: PreferencesManager
) {
    suspend operator fun invoke(): List<VideoItem> = coroutineScope {
        val blacklisted = libraryRepository.getBlacklistedIds().first()
        if (preferencesManager.recommendationsPaused.first()) {
            return@coroutineScope videoRepository.getTrendingVideos().filter { it.id !in blacklisted }
        }
        val history = libraryRepository.getHistory().first()
        val watched = history.map { it.videoId }.toSet()
        val interests = libraryRepository.getTopInterests(INTEREST_COUNT).map { it.keyword }

        val fromInterests = interests.map { keyword ->
            async { orEmpty { searchRepository.search(keyword).items.filterIsInstance<SearchItem.Video>().map { it.video } } }
        }
        val fromHistory = history.take(SEED_COUNT).map { entry ->
            async { orEmpty { videoRepository.getRelatedVideos(entry.videoId) } }
        }
        val picks = interleave(fromInterests.awaitAll() + fromHistory.awaitAll())
            .distinctBy { it.id }
            .filter { it.id !in blacklisted && it.id !in watched }
        picks.ifEmpty { videoRepository.getTrendingVideos().filter { it.id !in blacklisted } }
    }

    // One source failing leaves the others.
    private suspend fun orEmpty(block: suspend () -> List<VideoItem>): List<VideoItem> = try {
        block()
    } catch (e: PlayTubeError) {
        emptyList()
    }

    /** Takes one from each list in turn, so no single source fills the top of the feed. */
    private fun interleave(lists: List<List<VideoItem>>): List<VideoItem> {
        val out = mutableListOf<VideoItem>()
        val longest = lists.maxOfOrNull { it.size } ?: 0
        for (i in 0 until longest) lists.forEach { list -> list.getOrNull(i)?.let(out::add) }
        return out
    }

    private companion object {
        const val INTEREST_COUNT = 5
        const val SEED_COUNT = 3
    }
}
