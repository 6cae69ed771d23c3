package com.pelsavan.playtube.domain.repository

import com.pelsavan.playtube.data.local.FavoriteEntity
import com.pelsavan.playtube.data.local.FeedCacheEntity
import com.pelsavan.playtube.data.local.HistoryEntity
import com.pelsavan.playtube.data.local.LocalPlaylistEntity
import com.pelsavan.playtube.data.local.PlaylistFavoriteEntity
import com.pelsavan.playtube.data.local.SearchHistoryEntity
import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.data.local.UserInterestEntity
import com.pelsavan.playtube.domain.model.VideoItem
import kotlinx.coroutines.flow.Flow

/** The user's own data: history, favourites, subscriptions, playlists, searches, interests. */
interface LibraryRepository {
    // Watch history (newest first); position and duration in milliseconds.
    fun getHistory(): Flow<List<HistoryEntity>>
    suspend fun getHistoryEntry(videoId: String): HistoryEntity?
    /** Adds the video or moves it to the top; a saved position is kept. */
    suspend fun addToHistory(entry: HistoryEntity)
    suspend fun updateWatchProgress(videoId: String, position: Long, duration: Long)
    suspend fun removeFromHistory(videoId: String)
    suspend fun clearHistory()

    // Favourite videos
    fun getFavorites(): Flow<List<FavoriteEntity>>
    fun getFavoriteVideoIds(): Flow<Set<String>>
    fun isFavorite(videoId: String): Flow<Boolean>
    /** Returns true when the video is a favourite afterwards. */
    suspend fun toggleFavorite(video: VideoItem): Boolean
    suspend fun removeFavorite(videoId: String)

    // Subscriptions
    fun getSubscriptions(): Flow<List<SubscriptionEntity>>
    fun isSubscribed(channelId: String): Flow<Boolean>
    /** Returns true when subscribed afterwards. */
    suspend fun toggleSubscription(subscription: SubscriptionEntity): Boolean
    suspend fun subscribe(subscription: SubscriptionEntity)
    suspend fun unsubscribe(channelId: String)
    suspend fun updateSubscriptionMetadata(channelId: String, name: String, thumbnailUrl: String, subscriberCount: Long)

    // Favourite (saved) remote playlists
    fun isPlaylistFavorite(playlistId: String): Flow<Boolean>
    /** Returns true when the playlist is a favourite afterwards. */
    suspend fun togglePlaylistFavorite(playlist: PlaylistFavoriteEntity): Boolean

    // Local playlists; their ids are routed as "local:<id>"
    fun getLocalPlaylists(): Flow<List<LocalPlaylistEntity>>
    fun getLocalPlaylist(playlistId: Int): Flow<LocalPlaylistEntity?>
    fun getLocalPlaylistVideos(playlistId: Int): Flow<List<VideoItem>>
    /** Creates the playlist, with [video] in it when given; returns its id. */
    suspend fun createLocalPlaylist(name: String, video: VideoItem? = null): Int
    suspend fun deleteLocalPlaylist(playlistId: Int)
    suspend fun addVideoToLocalPlaylist(playlistId: Int, video: VideoItem)
    suspend fun removeVideoFromLocalPlaylist(playlistId: Int, videoId: String)
    fun getPlaylistIdsContainingVideo(videoId: String): Flow<Set<Int>>
    fun getSavedVideoIds(): Flow<Set<String>>
    fun isSaved(videoId: String): Flow<Boolean>

    // Search history (newest first)
    fun getSearchHistory(): Flow<List<SearchHistoryEntity>>
    /** Stores [query] unless [paused] (the search-history pause setting) or blank. */
    suspend fun addSearchQuery(query: String, paused: Boolean = false)
    suspend fun deleteSearchHistory(entry: SearchHistoryEntity)
    suspend fun clearSearchHistory()

    // Feed cache, keyed by feed
    fun getFeedCache(key: String): Flow<FeedCacheEntity?>
    suspend fun saveFeedCache(key: String, videos: List<VideoItem>)

    // Interests and "not interested"
    suspend fun getTopInterests(limit: Int): List<UserInterestEntity>
    /** Adds [weight] to each keyword's score (lower-cased, blank ones skipped). */
    suspend fun addInterests(keywords: List<String>, weight: Int)
    fun getBlacklistedIds(): Flow<Set<String>>
    suspend fun addToBlacklist(video: VideoItem)
}
