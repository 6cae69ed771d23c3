package com.pelsavan.playtube.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

// One DataStore per process: the delegate hands every PreferencesManager the same instance.
private val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/** Every app setting, each as a Flow getter and a suspend setter. */
@Singleton
class PreferencesManager @Inject constructor(@ApplicationContext context: Context) {
    private val dataStore = context.settingsDataStore
    private val data: Flow<Preferences> get() = dataStore.data

    data class LastPlayedSession(val videoId: String, val position: Long, val isLocal: Boolean)

    fun isAutoUpdateEnabled(): Flow<Boolean> =
        data.catch { isAutoUpdateEnabledCatch(it) }.map { it[AUTO_UPDATE_ENABLED] ?: true }

    fun isAutoplayEnabled(): Flow<Boolean> =
        data.catch { isAutoplayEnabledCatch(it) }.map { it[AUTOPLAY_ENABLED] ?: true }

    fun isBackgroundPlayEnabled(): Flow<Boolean> =
        data.catch { isBackgroundPlayEnabledCatch(it) }.map { it[BACKGROUND_PLAY_ENABLED] ?: true }

    fun isDynamicColorEnabled(): Flow<Boolean> =
        data.catch { isDynamicColorEnabledCatch(it) }.map { it[DYNAMIC_COLOR_ENABLED] ?: true }

    fun isHistoryEnabled(): Flow<Boolean> = HistoryEnabledFlow(data.catch { isHistoryEnabledCatch(it) })

    fun isIncognitoMode(): Flow<Boolean> =
        data.catch { isIncognitoModeCatch(it) }.map { it[INCOGNITO_MODE] ?: false }

    fun isOnboardingCompleted(): Flow<Boolean> =
        data.catch { isOnboardingCompletedCatch(it) }.map { it[ONBOARDING_COMPLETED] ?: false }

    fun isPipEnabled(): Flow<Boolean> =
        data.catch { isPipEnabledCatch(it) }.map { it[PIP_ENABLED] ?: true }

    val preferredQuality: Flow<String> =
        data.catch(preferredQualityFallback).map { it[PREFERRED_QUALITY] ?: "Auto" }

    val preferredSubtitleLanguage: Flow<String?> =
        data.catch(preferredSubtitleLanguageFallback).map { it[PREFERRED_SUBTITLE_LANGUAGE] }

    val recommendationsPaused: Flow<Boolean> = flow {
        data.catch(recommendationsPausedFallback).collect(RecommendationsPausedCollector(this))
    }

    val searchGridView: Flow<Boolean> =
        data.catch(searchGridViewFallback).map { it[SEARCH_GRID_VIEW] ?: false }

    val searchHistoryPaused: Flow<Boolean> =
        data.catch(searchHistoryPausedFallback).map { it[SEARCH_HISTORY_PAUSED] ?: false }

    val subtitlesEnabled: Flow<Boolean> =
        data.catch(subtitlesEnabledFallback).map { it[SUBTITLES_ENABLED] ?: false }

    val subtitleFontSize: Flow<Float> = data.map { it[SUBTITLE_FONT_SIZE] ?: 18f }

    val subtitleBackgroundOpacity: Flow<Float> = data.map { it[SUBTITLE_BACKGROUND_OPACITY] ?: 0.5f }

    val playbackSpeed: Flow<Float> = playbackSpeedFlow(data)

    val playbackPitch: Flow<Float> = playbackPitchFlow(data)

    val proxyEnabled: Flow<Boolean> = proxyEnabledFlow(data)

    val proxyHost: Flow<String> = proxyHostFlow(data)

    val proxyPort: Flow<Int> = data.map { it[PROXY_PORT] ?: 8080 }

    /** Null until a video has been played. */
    val lastPlayedSession: Flow<LastPlayedSession?> = data.map { prefs ->
        prefs[LAST_PLAYED_VIDEO_ID]?.let {
            LastPlayedSession(it, prefs[LAST_PLAYED_POSITION] ?: 0L, prefs[LAST_PLAYED_IS_LOCAL] ?: false)
        }
    }

    suspend fun setAutoUpdateEnabled(enabled: Boolean) { dataStore.edit(autoUpdateEnabledEdit(enabled)) }

    suspend fun setAutoplayEnabled(enabled: Boolean) { dataStore.edit(autoplayEnabledEdit(enabled)) }

    suspend fun setBackgroundPlayEnabled(enabled: Boolean) { dataStore.edit(backgroundPlayEnabledEdit(enabled)) }

    suspend fun setDynamicColorEnabled(enabled: Boolean) { dataStore.edit(dynamicColorEdit(enabled)) }

    suspend fun setHistoryEnabled(enabled: Boolean) { dataStore.edit(historyEdit(enabled)) }

    suspend fun setIncognitoMode(enabled: Boolean) { dataStore.edit(incognitoModeEdit(enabled)) }

    suspend fun setLastPlayedSession(videoId: String, position: Long, isLocal: Boolean) {
        dataStore.edit(lastPlayedSessionEdit(videoId, position, isLocal))
    }

    suspend fun setOnboardingCompleted(completed: Boolean) { dataStore.edit(onboardingCompletedEdit(completed)) }

    suspend fun setPipEnabled(enabled: Boolean) { dataStore.edit(pipEnabledEdit(enabled)) }

    suspend fun setPlaybackPitch(pitch: Float) { dataStore.edit(playbackPitchEdit(pitch)) }

    suspend fun setPlaybackSpeed(speed: Float) { dataStore.edit(playbackSpeedEdit(speed)) }

    suspend fun setPreferredQuality(quality: String) { dataStore.edit(preferredQualityEdit(quality)) }

    /** Null removes the setting. */
    suspend fun setPreferredSubtitleLanguage(language: String?) {
        dataStore.edit(preferredSubtitleLanguageEdit(language))
    }

    suspend fun setProxySettings(enabled: Boolean, host: String, port: Int) {
        dataStore.edit(proxySettingsEdit(enabled, host, port))
    }

    // it.setX(...) resolves to the MutablePreferences extensions, not to these members.
    suspend fun setRecommendationsPaused(paused: Boolean) { dataStore.edit { it.setRecommendationsPaused(paused) } }

    suspend fun setSearchGridView(enabled: Boolean) { dataStore.edit { it.setSearchGridView(enabled) } }

    suspend fun setSearchHistoryPaused(paused: Boolean) { dataStore.edit { it.setSearchHistoryPaused(paused) } }

    suspend fun setSubtitleBackgroundOpacity(opacity: Float) {
        dataStore.edit { it.setSubtitleBackgroundOpacity(opacity) }
    }

    suspend fun setSubtitleFontSize(size: Float) { dataStore.edit { it.setSubtitleFontSize(size) } }

    suspend fun setSubtitlesEnabled(enabled: Boolean) { dataStore.edit { it.setSubtitlesEnabled(enabled) } }

    companion object {
        val AUTO_UPDATE_ENABLED = booleanPreferencesKey("auto_update_enabled")
        val AUTOPLAY_ENABLED = booleanPreferencesKey("autoplay_enabled")
        val BACKGROUND_PLAY_ENABLED = booleanPreferencesKey("background_play_enabled")
        val DYNAMIC_COLOR_ENABLED = booleanPreferencesKey("dynamic_color_enabled")
        val HISTORY_ENABLED = booleanPreferencesKey("history_enabled")
        val INCOGNITO_MODE = booleanPreferencesKey("incognito_mode")
        val LAST_PLAYED_VIDEO_ID = stringPreferencesKey("last_played_video_id")
        val LAST_PLAYED_POSITION = longPreferencesKey("last_played_position")
        val LAST_PLAYED_IS_LOCAL = booleanPreferencesKey("last_played_is_local")
        val ONBOARDING_COMPLETED = booleanPreferencesKey("onboarding_completed")
        val PIP_ENABLED = booleanPreferencesKey("pip_enabled")
        val PLAYBACK_PITCH = floatPreferencesKey("playback_pitch")
        val PLAYBACK_SPEED = floatPreferencesKey("playback_speed")
        val PREFERRED_QUALITY = stringPreferencesKey("preferred_quality")
        val PREFERRED_SUBTITLE_LANGUAGE = stringPreferencesKey("preferred_subtitle_language")
        val PROXY_ENABLED = booleanPreferencesKey("proxy_enabled")
        val PROXY_HOST = stringPreferencesKey("proxy_host")
        val PROXY_PORT = intPreferencesKey("proxy_port")
        val RECOMMENDATIONS_PAUSED = booleanPreferencesKey("recommendations_paused")
        val SEARCH_GRID_VIEW = booleanPreferencesKey("search_grid_view")
        val SEARCH_HISTORY_PAUSED = booleanPreferencesKey("search_history_paused")
        val SUBTITLES_ENABLED = booleanPreferencesKey("subtitles_enabled")
        val SUBTITLE_BACKGROUND_OPACITY = floatPreferencesKey("subtitle_background_opacity")
        val SUBTITLE_FONT_SIZE = floatPreferencesKey("subtitle_font_size")
    }
}
