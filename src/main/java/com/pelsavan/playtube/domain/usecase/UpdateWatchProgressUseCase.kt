package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.data.local.PreferencesManager
import com.pelsavan.playtube.domain.repository.LibraryRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/**
 * Saves where playback stands (milliseconds): the resume point of the last session, and the
 * history entry's progress while history is on. Incognito mode saves nothing.
 */
class UpdateWatchProgressUseCase @Inject constructor(
    private val repository: LibraryRepository,
    private val preferencesManager: PreferencesManager
) {
    suspend operator fun invoke(videoId: String, position: Long, duration: Long, isLocal: Boolean = false) {
        if (preferencesManager.isIncognitoMode().first()) return
        preferencesManager.setLastPlayedSession(videoId, position, isLocal)
        if (preferencesManager.isHistoryEnabled().first()) {
            repository.updateWatchProgress(videoId, position, duration)
        }
    }
}
