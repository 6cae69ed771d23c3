/*
 * Exposes the user's library as state flows shared eagerly in the view model scope, and turns user
 * actions into use case or repository calls launched there. Downloads feed two derived flows: the
 * ids of completed downloads and the disk space their files use. Because every flow is started
 * eagerly, the values of history and downloads stay current without any UI collector, which
 * cleanWatchedDownloads depends on. Write actions return at once, and their effects come back
 * through the same flows.
 */
package com.pelsavan.playtube.ui.screens.library

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelsavan.playtube.data.local.DownloadEntity
import com.pelsavan.playtube.data.local.DownloadStatus
import com.pelsavan.playtube.data.local.FavoriteEntity
import com.pelsavan.playtube.data.local.HistoryEntity
import com.pelsavan.playtube.data.local.LocalPlaylistEntity
import com.pelsavan.playtube.data.local.PlaylistFavoriteDao
import com.pelsavan.playtube.data.local.PlaylistFavoriteEntity
import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.domain.repository.LibraryRepository
import com.pelsavan.playtube.domain.usecase.CancelDownloadUseCase
import com.pelsavan.playtube.domain.usecase.DeleteDownloadUseCase
import com.pelsavan.playtube.domain.usecase.GetDownloadsUseCase
import com.pelsavan.playtube.domain.usecase.GetFavoritesUseCase
import com.pelsavan.playtube.domain.usecase.GetHistoryUseCase
import com.pelsavan.playtube.domain.usecase.GetSubscriptionsUseCase
import com.pelsavan.playtube.domain.usecase.ResumeDownloadUseCase
import com.pelsavan.playtube.domain.usecase.SyncSubscriptionMetadataUseCase
import com.pelsavan.playtube.domain.usecase.ToggleFavoriteUseCase
import com.pelsavan.playtube.domain.usecase.ToggleSubscriptionUseCase
import com.pelsavan.playtube.ui.components.formatBytes
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The user's library, shared by every screen that shows downloaded, favourite or saved marks. */
@HiltViewModel
class LibraryViewModel @Inject constructor(
    getDownloadsUseCase: GetDownloadsUseCase,
    getHistoryUseCase: GetHistoryUseCase,
    getFavoritesUseCase: GetFavoritesUseCase,
    getSubscriptionsUseCase: GetSubscriptionsUseCase,
    private val deleteDownloadUseCase: DeleteDownloadUseCase,
    private val cancelDownloadUseCase: CancelDownloadUseCase,
    private val resumeDownloadUseCase: ResumeDownloadUseCase,
    private val toggleFavoriteUseCase: ToggleFavoriteUseCase,
    private val toggleSubscriptionUseCase: ToggleSubscriptionUseCase,
    private val syncSubscriptionMetadataUseCase: SyncSubscriptionMetadataUseCase,
    playlistFavoriteDao: PlaylistFavoriteDao,
    private val libraryRepository: LibraryRepository,
) : ViewModel() {
    /**
     * Holds downloads of every status; downloadedIds, storageInfo and cleanWatchedDownloads each
     * filter for COMPLETED themselves.
     */
    val downloads: StateFlow<List<DownloadEntity>> = getDownloadsUseCase().state(emptyList())
    val history: StateFlow<List<HistoryEntity>> = getHistoryUseCase().state(emptyList())
    val favorites: StateFlow<List<FavoriteEntity>> = getFavoritesUseCase().state(emptyList())
    val subscriptions: StateFlow<List<SubscriptionEntity>> = getSubscriptionsUseCase().state(emptyList())
    val localPlaylists: StateFlow<List<LocalPlaylistEntity>> = libraryRepository.getLocalPlaylists().state(emptyList())
    val favoritePlaylists: StateFlow<List<PlaylistFavoriteEntity>> = playlistFavoriteDao.getAll().state(emptyList())

    /** Ids of finished downloads only: those are the ones that play offline. */
    val downloadedIds: StateFlow<Set<String>> = downloads
        .map { list -> list.filter { it.status == DownloadStatus.COMPLETED }.map { it.videoId }.toSet() }
        .state(emptySet())
    val favoriteIds: StateFlow<Set<String>> = libraryRepository.getFavoriteVideoIds().state(emptySet())

    /** Ids of videos held by any local playlist. */
    val savedVideoIds: StateFlow<Set<String>> = libraryRepository.getSavedVideoIds().state(emptySet())

    /**
     * Sums the on-disk size of the video and audio files of completed downloads, skipping null or
     * empty paths; File.length gives 0 for a missing file. A 40,000,000-byte video with a
     * 6,000,000-byte audio track counts 46,000,000 bytes, passed along with its formatBytes text.
     */
    val storageInfo: StateFlow<StorageInfo> = downloads
        .map { list ->
            val used = list.filter { it.status == DownloadStatus.COMPLETED }.sumOf { d ->
                listOfNotNull(d.filePath, d.audioFilePath).filter { it.isNotEmpty() }.sumOf { File(it).length() }
            }
            StorageInfo(used, formatBytes(used))
        }
        .flowOn(Dispatchers.IO)
        .state(StorageInfo())

    /** Only shown favourites are removed, so the toggle takes each one out. */
    fun removeFavorite(favorite: FavoriteEntity) {
        viewModelScope.launch { toggleFavoriteUseCase(favorite.toVideoItem()) }
    }

    fun removeHistoryItem(videoId: String) {
        viewModelScope.launch { libraryRepository.removeFromHistory(videoId) }
    }

    fun deleteDownload(videoId: String) {
        viewModelScope.launch { deleteDownloadUseCase(videoId) }
    }

    fun cancelDownload(videoId: String) {
        viewModelScope.launch { cancelDownloadUseCase(videoId) }
    }

    fun resumeDownload(videoId: String) {
        viewModelScope.launch { resumeDownloadUseCase(videoId) }
    }

    fun deleteLocalPlaylist(playlist: LocalPlaylistEntity) {
        viewModelScope.launch { libraryRepository.deleteLocalPlaylist(playlist.id) }
    }

    fun unsubscribe(subscription: SubscriptionEntity) {
        // Goes through the toggle use case with the stored subscription; the result shows up
        // through the subscriptions flow.
        viewModelScope.launch { toggleSubscriptionUseCase(subscription) }
    }

    /** Refreshes the names and avatars of the subscribed channels. */
    fun syncSubscriptions() {
        // runCatching swallows any failure, such as no network, so the launched coroutine does not
        // throw and the stored names and avatars stay as they were.
        viewModelScope.launch { runCatching { syncSubscriptionMetadataUseCase() } }
    }

    /** Deletes the finished downloads the user has watched to (nearly) the end. */
    fun cleanWatchedDownloads() {
        // The watched set is read from history.value on the caller's thread before launching:
        // progress 0.95 is included and 0.89 is not. Before history's first emission the set is
        // empty and nothing is deleted.
        val watched = history.value.filter { it.progress() >= WATCHED }.map { it.videoId }.toSet()
        viewModelScope.launch {
            // Only completed downloads are deleted, so queued or running ones of a watched video
            // stay; deletions run one after another in a single coroutine.
            downloads.value.filter { it.status == DownloadStatus.COMPLETED && it.videoId in watched }
                .forEach { deleteDownloadUseCase(it.videoId) }
        }
    }

    /**
     * SharingStarted.Eagerly starts collection now and keeps it until the view model scope ends,
     * so value is kept up to date even with no collectors.
     */
    private fun <T> Flow<T>.state(initial: T): StateFlow<T> =
        stateIn(viewModelScope, SharingStarted.Eagerly, initial)

    private companion object {
        // Threshold compared against HistoryEntity.progress() in cleanWatchedDownloads.
        const val WATCHED = 0.9f
    }
}
