package com.pelsavan.playtube.data.repository

import android.content.Context
import android.net.Uri
import androidx.room.withTransaction
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.google.gson.Gson
import com.pelsavan.playtube.data.local.PlayTubeDatabase
import com.pelsavan.playtube.data.local.PreferencesManager
import com.pelsavan.playtube.domain.repository.DataManagerRepository
import com.pelsavan.playtube.domain.repository.ImportProgress
import com.pelsavan.playtube.workers.ImportWorker
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.withContext

@Singleton
class DataManagerRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: PlayTubeDatabase,
    val preferencesManager: PreferencesManager,
    private val gson: Gson
) : DataManagerRepository {

    override suspend fun exportBackup(uri: Uri): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val prefs = preferencesManager
            val backup = PlayTubeBackup(
                preferences = BackupPreferences(
                    isAutoUpdateEnabled = prefs.isAutoUpdateEnabled().first(),
                    isBackgroundPlayEnabled = prefs.isBackgroundPlayEnabled().first(),
                    isHistoryEnabled = prefs.isHistoryEnabled().first(),
                    isOnboardingCompleted = prefs.isOnboardingCompleted().first(),
                    isPipEnabled = prefs.isPipEnabled().first(),
                    isSearchGridView = prefs.searchGridView.first(),
                    isSearchHistoryPaused = prefs.searchHistoryPaused.first(),
                    isSubtitlesEnabled = prefs.subtitlesEnabled.first(),
                    isAutoplayEnabled = prefs.isAutoplayEnabled().first(),
                    isRecommendationsPaused = prefs.recommendationsPaused.first(),
                    playbackSpeed = prefs.playbackSpeed.first(),
                    preferredQuality = prefs.preferredQuality.first()
                ),
                history = database.historyDao().getAllOnce(),
                favorites = database.favoriteDao().getAllOnce(),
                subscriptions = database.subscriptionDao().getAllOnce(),
                playlistFavorites = database.playlistFavoriteDao().getAllOnce(),
                localPlaylists = database.localPlaylistDao().getAllOnce(),
                localPlaylistVideos = database.localPlaylistDao().getAllVideosOnce(),
                searchHistory = database.searchHistoryDao().getAllOnce(),
                interests = database.userInterestDao().getAllOnce(),
                blacklist = database.blacklistDao().getAllOnce()
            )
            openOutput(uri).bufferedWriter().use { gson.toJson(backup, it) }
        }
    }

    /** Merges the backup into what is stored: same keys are replaced, nothing else is removed. */
    override suspend fun restoreBackup(uri: Uri): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val backup: PlayTubeBackup = openInput(uri).bufferedReader().use { gson.fromJson(it, PlayTubeBackup::class.java) }
                ?: error("The backup file is empty")
            database.withTransaction {
                database.historyDao().insertAll(backup.history)
                database.favoriteDao().insertAll(backup.favorites)
                database.subscriptionDao().insertAll(backup.subscriptions)
                database.playlistFavoriteDao().insertAll(backup.playlistFavorites)
                database.searchHistoryDao().insertAll(backup.searchHistory)
                database.userInterestDao().insertAll(backup.interests)
                database.blacklistDao().insertAll(backup.blacklist)
                restoreLocalPlaylists(backup)
            }
            restorePreferences(backup)
        }
    }

    // Backed-up ids may belong to other playlists here, so each one joins the playlist of the same
    // name or gets a new id.
    private suspend fun restoreLocalPlaylists(backup: PlayTubeBackup) {
        val dao = database.localPlaylistDao()
        val byName = dao.getAllOnce().associateBy { it.name }
        backup.localPlaylists.forEach { playlist ->
            val id = byName[playlist.name]?.id ?: dao.insert(playlist.copy(id = 0)).toInt()
            dao.insertVideos(backup.localPlaylistVideos.filter { it.playlistId == playlist.id }.map { it.copy(playlistId = id) })
            dao.refreshSummary(id)
        }
    }

    private suspend fun restorePreferences(backup: PlayTubeBackup) {
        RestoreBackupAutoUpdateEnabled(this, backup)()
        RestoreBackupBackgroundPlayEnabled(this, backup)()
        RestoreBackupHistoryEnabled(this, backup)()
        RestoreBackupOnboardingCompleted(this, backup)()
        RestoreBackupPipEnabled(this, backup)()
        RestoreBackupSearchGridView(this, backup)()
        RestoreBackupSearchHistoryPaused(this, backup)()
        RestoreBackupSubtitlesEnabled(this, backup)()
        preferencesManager.setAutoplayEnabled(backup.preferences.isAutoplayEnabled)
        preferencesManager.setRecommendationsPaused(backup.preferences.isRecommendationsPaused)
        preferencesManager.setPlaybackSpeed(backup.preferences.playbackSpeed)
        preferencesManager.setPreferredQuality(backup.preferences.preferredQuality)
    }

    override fun importTakeout(uri: Uri): Flow<ImportProgress> = flow {
        val workManager = WorkManager.getInstance(context)
        val request = OneTimeWorkRequestBuilder<ImportWorker>()
            .setInputData(workDataOf(ImportWorker.KEY_URI to uri.toString()))
            .build()
        workManager.enqueueUniqueWork(ImportWorker.WORK_NAME, ExistingWorkPolicy.REPLACE, request)
        emit(ImportProgress.Started)
        emitAll(
            workManager.getWorkInfoByIdFlow(request.id).filterNotNull().transformWhile { info ->
                progressOf(info)?.let { emit(it) }
                !info.state.isFinished
            }
        )
    }.catch { ImportTakeoutErrorHandler()(this, it) }

    override fun cancelImport() {
        WorkManager.getInstance(context).cancelUniqueWork(ImportWorker.WORK_NAME)
    }

    // A cancelled import ends the flow without a final state.
    private fun progressOf(info: WorkInfo): ImportProgress? = when (info.state) {
        WorkInfo.State.RUNNING -> info.progress.let {
            val total = it.getInt(ImportWorker.KEY_TOTAL, 0)
            val message = it.getString(ImportWorker.KEY_MESSAGE)
            if (message == null) null else ImportProgress.Progress(it.getInt(ImportWorker.KEY_CURRENT, 0), total, message)
        }
        WorkInfo.State.SUCCEEDED -> info.outputData.let {
            ImportProgress.Success(
                it.getInt(ImportWorker.KEY_HISTORY_COUNT, 0),
                it.getInt(ImportWorker.KEY_SUBSCRIPTION_COUNT, 0),
                it.getInt(ImportWorker.KEY_PLAYLIST_COUNT, 0)
            )
        }
        WorkInfo.State.FAILED -> ImportProgress.Error(info.outputData.getString(ImportWorker.KEY_ERROR) ?: "Import failed")
        else -> null
    }

    private fun openInput(uri: Uri): InputStream =
        if (uri.scheme == "file") File(requireNotNull(uri.path)).inputStream()
        else context.contentResolver.openInputStream(uri) ?: error("Cannot open $uri")

    private fun openOutput(uri: Uri): OutputStream =
        if (uri.scheme == "file") File(requireNotNull(uri.path)).outputStream()
        else context.contentResolver.openOutputStream(uri, "wt") ?: error("Cannot write $uri")
}
