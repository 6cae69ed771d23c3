/*
 * Declares the Room database with its eleven tables and one DAO getter per table, except the
 * user-interest and search-history DAOs, which come from unshown code. Room builds the
 * implementation, and Converters handles the list columns.
 */
package com.pelsavan.playtube.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * Every table is listed here. Adding or changing an entity without raising version leaves the
 * on-disk schema out of step.
 */
@Database(
    entities = [
        HistoryEntity::class,
        FavoriteEntity::class,
        SubscriptionEntity::class,
        PlaylistFavoriteEntity::class,
        LocalPlaylistEntity::class,
        LocalPlaylistVideoEntity::class,
        SearchHistoryEntity::class,
        UserInterestEntity::class,
        BlacklistEntity::class,
        DownloadEntity::class,
        FeedCacheEntity::class
    ],
    version = 1,
    exportSchema = false
)
/**
 * Converters is registered for the whole database, so any entity field of type List<VideoItem> is
 * stored as JSON text.
 */
@TypeConverters(Converters::class)
abstract class PlayTubeDatabase : RoomDatabase() {
    abstract fun historyDao(): HistoryDao
    abstract fun favoriteDao(): FavoriteDao
    abstract fun subscriptionDao(): SubscriptionDao
    abstract fun playlistFavoriteDao(): PlaylistFavoriteDao
    abstract fun localPlaylistDao(): LocalPlaylistDao
    abstract fun searchHistoryDao(): SearchHistoryDao
    abstract fun userInterestDao(): UserInterestDao
    abstract fun blacklistDao(): BlacklistDao
    abstract fun feedCacheDao(): FeedCacheDao
    abstract fun downloadDao(): DownloadDao

    companion object {
        /**
         * The file name the database is opened under; the same name refers to the same data.
         */
        const val NAME = "playtube.db"
    }
}
