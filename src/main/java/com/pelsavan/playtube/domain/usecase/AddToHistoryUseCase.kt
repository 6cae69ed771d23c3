/*
 * Reads the incognito flag's current value once per call and only passes the entry on to the
 * library repository when that flag is off.
 */
package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.data.local.HistoryEntity
import com.pelsavan.playtube.data.local.PreferencesManager
import com.pelsavan.playtube.domain.repository.LibraryRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/** Records a played video, unless incognito mode is on. */
class AddToHistoryUseCase @Inject constructor(
    private val repository: LibraryRepository,
    private val preferencesManager: PreferencesManager
) {
    suspend operator fun invoke(entry: HistoryEntity) {
        // first() takes a single snapshot of the setting rather than collecting it, so the call
        // returns instead of waiting.
        if (preferencesManager.isIncognitoMode().first()) return
        repository.addToHistory(entry)
    }
}
