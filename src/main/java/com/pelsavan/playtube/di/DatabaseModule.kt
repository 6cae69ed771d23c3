/*
 * Builds the Room database once and hands out each DAO from it, plus a shared Gson instance. The
 * DAO providers are unscoped, but each one asks the singleton database for its DAO, so all of them
 * work on the same database.
 */
package com.pelsavan.playtube.di

import android.content.Context
import androidx.room.Room
import com.google.gson.Gson
import com.pelsavan.playtube.data.local.BlacklistDao
import com.pelsavan.playtube.data.local.DownloadDao
import com.pelsavan.playtube.data.local.FavoriteDao
import com.pelsavan.playtube.data.local.FeedCacheDao
import com.pelsavan.playtube.data.local.HistoryDao
import com.pelsavan.playtube.data.local.LocalPlaylistDao
import com.pelsavan.playtube.data.local.PlayTubeDatabase
import com.pelsavan.playtube.data.local.PlaylistFavoriteDao
import com.pelsavan.playtube.data.local.SearchHistoryDao
import com.pelsavan.playtube.data.local.SubscriptionDao
import com.pelsavan.playtube.data.local.UserInterestDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    /**
     * When the schema version changes without a matching migration, Room drops and recreates the
     * tables instead of failing to open, so stored data is lost. The true argument asks Room to
     * drop all tables when it does this.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): PlayTubeDatabase =
        Room.databaseBuilder(context, PlayTubeDatabase::class.java, PlayTubeDatabase.NAME)
            .fallbackToDestructiveMigration(true)
            .build()

    // Backup files and the takeout import are read and written with it.
    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    /**
     * Unscoped: each injection calls historyDao() again on the one database instance.
     */
    @Provides
    fun provideHistoryDao(database: PlayTubeDatabase): HistoryDao = database.historyDao()

    @Provides
    fun provideFavoriteDao(database: PlayTubeDatabase): FavoriteDao = database.favoriteDao()

    @Provides
    fun provideSubscriptionDao(database: PlayTubeDatabase): SubscriptionDao = database.subscriptionDao()

    @Provides
    fun providePlaylistFavoriteDao(database: PlayTubeDatabase): PlaylistFavoriteDao = database.playlistFavoriteDao()

    @Provides
    fun provideLocalPlaylistDao(database: PlayTubeDatabase): LocalPlaylistDao = database.localPlaylistDao()

    @Provides
    fun provideSearchHistoryDao(database: PlayTubeDatabase): SearchHistoryDao = database.searchHistoryDao()

    @Provides
    fun provideUserInterestDao(database: PlayTubeDatabase): UserInterestDao = database.userInterestDao()

    @Provides
    fun provideBlacklistDao(database: PlayTubeDatabase): BlacklistDao = database.blacklistDao()

    @Provides
    fun provideFeedCacheDao(database: PlayTubeDatabase): FeedCacheDao = database.feedCacheDao()

    /**
     * Like the others, this asks the shared database for its DAO on every injection.
     */
    @Provides
    fun provideDownloadDao(database: PlayTubeDatabase): DownloadDao = database.downloadDao()
}
