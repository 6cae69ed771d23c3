/*
 * The backup model holds one object with a format version, a creation time, the saved preferences
 * and one list for each stored table. The lists carry the Room entities as they are. Because every
 * field has a default, an empty JSON object reads back as version 1 with empty lists and default
 * preferences. When the object is built, createdAt takes the current time.
 */
package com.pelsavan.playtube.data.repository

import com.pelsavan.playtube.data.local.BlacklistEntity
import com.pelsavan.playtube.data.local.FavoriteEntity
import com.pelsavan.playtube.data.local.HistoryEntity
import com.pelsavan.playtube.data.local.LocalPlaylistEntity
import com.pelsavan.playtube.data.local.LocalPlaylistVideoEntity
import com.pelsavan.playtube.data.local.PlaylistFavoriteEntity
import com.pelsavan.playtube.data.local.SearchHistoryEntity
import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.data.local.UserInterestEntity

/**
 * The backup file, written and read with Gson. Every field has a default, so the class has a
 * no-arg constructor and a field missing from an older file keeps its default.
 */
data class PlayTubeBackup(
    val version: Int = 1,
    val createdAt: Long = System.currentTimeMillis(),
    val preferences: BackupPreferences = BackupPreferences(),
    val history: List<HistoryEntity> = emptyList(),
    val favorites: List<FavoriteEntity> = emptyList(),
    val subscriptions: List<SubscriptionEntity> = emptyList(),
    val playlistFavorites: List<PlaylistFavoriteEntity> = emptyList(),
    val localPlaylists: List<LocalPlaylistEntity> = emptyList(),
    val localPlaylistVideos: List<LocalPlaylistVideoEntity> = emptyList(),
    val searchHistory: List<SearchHistoryEntity> = emptyList(),
    val interests: List<UserInterestEntity> = emptyList(),
    val blacklist: List<BlacklistEntity> = emptyList()
)

/**
 * Holds the preference values carried in a backup. Each default applies when a field is absent,
 * for example playbackSpeed 1.0 and preferredQuality "Auto". Most switches default to on;
 * onboarding, grid view, the pause switches and subtitles default to off.
 */
data class BackupPreferences(
    val isAutoUpdateEnabled: Boolean = true,
    val isBackgroundPlayEnabled: Boolean = true,
    val isHistoryEnabled: Boolean = true,
    val isOnboardingCompleted: Boolean = false,
    val isPipEnabled: Boolean = true,
    val isSearchGridView: Boolean = false,
    val isSearchHistoryPaused: Boolean = false,
    val isSubtitlesEnabled: Boolean = false,
    val isAutoplayEnabled: Boolean = true,
    val isRecommendationsPaused: Boolean = false,
    val playbackSpeed: Float = 1.0f,
    val preferredQuality: String = "Auto"
)
