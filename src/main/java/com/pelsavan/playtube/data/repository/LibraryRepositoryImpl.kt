/*
 * Serves the user's library from Room: history, favorites, subscriptions, saved remote playlists,
 * local playlists, search history, feed cache, interest scores and a blacklist. Reads return the
 * DAOs' Flows, some mapped to sets of ids for membership checks. Writes are suspend calls that
 * make one or two DAO calls each. Toggles check whether a row exists first and return the state
 * after the change. Every change to a local playlist's videos is followed by refreshSummary on
 * that playlist.
 */
package com.pelsavan.playtube.data.repository

import com.pelsavan.playtube.data.local.BlacklistDao
import com.pelsavan.playtube.data.local.BlacklistEntity
import com.pelsavan.playtube.data.local.FavoriteDao
import com.pelsavan.playtube.data.local.FavoriteEntity
import com.pelsavan.playtube.data.local.FeedCacheDao
import com.pelsavan.playtube.data.local.FeedCacheEntity
import com.pelsavan.playtube.data.local.HistoryDao
import com.pelsavan.playtube.data.local.HistoryEntity
import com.pelsavan.playtube.data.local.LocalPlaylistDao
import com.pelsavan.playtube.data.local.LocalPlaylistEntity
import com.pelsavan.playtube.data.local.LocalPlaylistVideoEntity
import com.pelsavan.playtube.data.local.PlaylistFavoriteDao
import com.pelsavan.playtube.data.local.PlaylistFavoriteEntity
import com.pelsavan.playtube.data.local.SearchHistoryDao
import com.pelsavan.playtube.data.local.SearchHistoryEntity
import com.pelsavan.playtube.data.local.SubscriptionDao
import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.data.local.UserInterestDao
import com.pelsavan.playtube.data.local.UserInterestEntity
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.domain.repository.LibraryRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The class keeps no state of its own, so every result comes from the database when it is asked
 * for.
 */
@Singleton
class LibraryRepositoryImpl @Inject constructor(
    private val historyDao: HistoryDao,
    private val favoriteDao: FavoriteDao,
    private val playlistFavoriteDao: PlaylistFavoriteDao,
    private val subscriptionDao: SubscriptionDao,
    private val searchHistoryDao: SearchHistoryDao,
    private val userInterestDao: UserInterestDao,
    private val blacklistDao: BlacklistDao,
    private val localPlaylistDao: LocalPlaylistDao,
    private val feedCacheDao: FeedCacheDao
) : LibraryRepository {

    override fun getHistory(): Flow<List<HistoryEntity>> = historyDao.getAll()

    override suspend fun getHistoryEntry(videoId: String): HistoryEntity? = historyDao.get(videoId)

    /**
     * updateInfo returns the number of rows it changed. 0 means the video has no history row yet,
     * so the entry is inserted with its timestamp replaced by the same now.
     */
    override suspend fun addToHistory(entry: HistoryEntity) {
        val now = System.currentTimeMillis()
        // Replaying keeps the saved position; only the details and the time change.
        if (historyDao.updateInfo(entry.videoId, entry.title, entry.thumbnailUrl, entry.uploaderName, now) == 0) {
            historyDao.insert(entry.copy(timestamp = now))
        }
    }

    override suspend fun updateWatchProgress(videoId: String, position: Long, duration: Long) {
        // A negative position or duration is stored as 0; for example, -1 becomes 0. The row's
        // time is refreshed as well.
        historyDao.updateProgress(videoId, position.coerceAtLeast(0L), duration.coerceAtLeast(0L), System.currentTimeMillis())
    }

    override suspend fun removeFromHistory(videoId: String) = historyDao.delete(videoId)

    override suspend fun clearHistory() = historyDao.clear()

    override fun getFavorites(): Flow<List<FavoriteEntity>> = favoriteDao.getAll()

    /**
     * Built from the full favorites list, so the set emits again whenever any favorite changes.
     */
    override fun getFavoriteVideoIds(): Flow<Set<String>> = favoriteDao.getAll().map { list -> list.map { it.videoId }.toSet() }

    override fun isFavorite(videoId: String): Flow<Boolean> = favoriteDao.isFavorite(videoId)

    /**
     * Returns false when the video was a favorite and has been removed, and true when it has just
     * been added.
     */
    override suspend fun toggleFavorite(video: VideoItem): Boolean {
        if (favoriteDao.exists(video.id)) {
            favoriteDao.delete(video.id)
            return false
        }
        favoriteDao.insert(FavoriteEntity.from(video))
        return true
    }

    override suspend fun removeFavorite(videoId: String) = favoriteDao.delete(videoId)

    override fun getSubscriptions(): Flow<List<SubscriptionEntity>> = subscriptionDao.getAll()

    override fun isSubscribed(channelId: String): Flow<Boolean> = subscriptionDao.isSubscribed(channelId)

    /**
     * Follows the same toggle pattern, keyed by channelId. The given entity is stored only when no
     * subscription for that channel exists.
     */
    override suspend fun toggleSubscription(subscription: SubscriptionEntity): Boolean {
        if (subscriptionDao.exists(subscription.channelId)) {
            subscriptionDao.delete(subscription.channelId)
            return false
        }
        subscriptionDao.insert(subscription)
        return true
    }

    override suspend fun subscribe(subscription: SubscriptionEntity) = subscriptionDao.insert(subscription)

    override suspend fun unsubscribe(channelId: String) = subscriptionDao.delete(channelId)

    override suspend fun updateSubscriptionMetadata(channelId: String, name: String, thumbnailUrl: String, subscriberCount: Long) =
        subscriptionDao.updateMetadata(channelId, name, thumbnailUrl, subscriberCount)

    override fun isPlaylistFavorite(playlistId: String): Flow<Boolean> = playlistFavoriteDao.isFavorite(playlistId)

    /**
     * Follows the same toggle pattern, keyed by playlistId. Returns true when the playlist has
     * just been saved.
     */
    override suspend fun togglePlaylistFavorite(playlist: PlaylistFavoriteEntity): Boolean {
        if (playlistFavoriteDao.exists(playlist.playlistId)) {
            playlistFavoriteDao.delete(playlist.playlistId)
            return false
        }
        playlistFavoriteDao.insert(playlist)
        return true
    }

    override fun getLocalPlaylists(): Flow<List<LocalPlaylistEntity>> = localPlaylistDao.getAll()

    override fun getLocalPlaylist(playlistId: Int): Flow<LocalPlaylistEntity?> = localPlaylistDao.getById(playlistId)

    override fun getLocalPlaylistVideos(playlistId: Int): Flow<List<VideoItem>> =
        localPlaylistDao.getVideos(playlistId).map { list -> list.map { it.toVideoItem() } }

    /**
     * The name is trimmed before it is stored. The Long row id from insert is narrowed to Int.
     * When a video is given, it goes through addVideoToLocalPlaylist, so the summary is refreshed
     * too.
     */
    override suspend fun createLocalPlaylist(name: String, video: VideoItem?): Int {
        val id = localPlaylistDao.insert(LocalPlaylistEntity(name = name.trim())).toInt()
        if (video != null) addVideoToLocalPlaylist(id, video)
        return id
    }

    /**
     * The playlist's videos are deleted before the playlist row, so no video rows are left behind
     * for a missing playlist.
     */
    override suspend fun deleteLocalPlaylist(playlistId: Int) {
        localPlaylistDao.deleteVideos(playlistId)
        localPlaylistDao.delete(playlistId)
    }

    /**
     * refreshSummary runs after the insert, so the playlist row is recomputed from its current
     * videos.
     */
    override suspend fun addVideoToLocalPlaylist(playlistId: Int, video: VideoItem) {
        localPlaylistDao.insertVideo(LocalPlaylistVideoEntity.from(playlistId, video))
        localPlaylistDao.refreshSummary(playlistId)
    }

    override suspend fun removeVideoFromLocalPlaylist(playlistId: Int, videoId: String) {
        // The summary is recomputed after the delete, in the same way as when a video is added.
        localPlaylistDao.deleteVideo(playlistId, videoId)
        localPlaylistDao.refreshSummary(playlistId)
    }

    override fun getPlaylistIdsContainingVideo(videoId: String): Flow<Set<Int>> =
        localPlaylistDao.getPlaylistIdsForVideo(videoId).map { it.toSet() }

    override fun getSavedVideoIds(): Flow<Set<String>> = localPlaylistDao.getSavedVideoIds().map { it.toSet() }

    override fun isSaved(videoId: String): Flow<Boolean> = localPlaylistDao.isSaved(videoId)

    override fun getSearchHistory(): Flow<List<SearchHistoryEntity>> = searchHistoryDao.getAll()

    /**
     * Query text is trimmed. Nothing is saved while search history is paused or when the trimmed
     * text is empty, so "   " is ignored.
     */
    override suspend fun addSearchQuery(query: String, paused: Boolean) {
        val text = query.trim()
        if (paused || text.isEmpty()) return
        searchHistoryDao.insert(SearchHistoryEntity(text))
    }

    override suspend fun deleteSearchHistory(entry: SearchHistoryEntity) = searchHistoryDao.delete(entry)

    override suspend fun clearSearchHistory() = searchHistoryDao.clear()

    override fun getFeedCache(key: String): Flow<FeedCacheEntity?> = feedCacheDao.getFeed(key)

    /**
     * The whole list is stored as a single entity under key.
     */
    override suspend fun saveFeedCache(key: String, videos: List<VideoItem>) =
        feedCacheDao.insertFeed(FeedCacheEntity(key, videos))

    override suspend fun getTopInterests(limit: Int): List<UserInterestEntity> = userInterestDao.getTop(limit)

    /**
     * Keywords are trimmed, lowercased, stripped of empty entries and deduplicated before scoring,
     * so ["Music", " music "] adds weight to "music" once. Both DAO calls use the same now.
     */
    override suspend fun addInterests(keywords: List<String>, weight: Int) {
        val now = System.currentTimeMillis()
        keywords.map { it.trim().lowercase() }.filter { it.isNotEmpty() }.distinct().forEach { keyword ->
            // A new keyword starts at 0 so both paths end at the same score.
            userInterestDao.insertIfAbsent(UserInterestEntity(keyword, 0, now))
            userInterestDao.addScore(keyword, weight, now)
        }
    }

    /**
     * Only the ids are kept, so callers can filter videos by set membership.
     */
    override fun getBlacklistedIds(): Flow<Set<String>> = blacklistDao.getAll().map { list -> list.map { it.videoId }.toSet() }

    /**
     * Stores the video's id together with its title and uploader name.
     */
    override suspend fun addToBlacklist(video: VideoItem) =
        blacklistDao.insert(BlacklistEntity(video.id, video.title, video.uploaderName))
}
