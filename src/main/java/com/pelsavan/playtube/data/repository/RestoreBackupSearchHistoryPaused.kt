/*
 * Restores whether search history is paused, writing the backup's saved preference value through
 * the repository's preferences manager when invoked.
 */
package com.pelsavan.playtube.data.repository

internal class RestoreBackupSearchHistoryPaused(
    private val repository: DataManagerRepositoryImpl,
    private val backup: PlayTubeBackup,
) {

    suspend operator fun invoke() {
        repository
            .preferencesManager
            .setSearchHistoryPaused(backup.preferences.isSearchHistoryPaused)
    }
}
