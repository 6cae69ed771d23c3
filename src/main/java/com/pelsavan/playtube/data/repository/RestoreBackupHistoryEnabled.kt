/*
 * Restores the history-enabled flag, passing the backup's saved preference value to the
 * repository's preferences manager on invocation.
 */
package com.pelsavan.playtube.data.repository

internal class RestoreBackupHistoryEnabled(
    private val repository: DataManagerRepositoryImpl,
    private val backup: PlayTubeBackup,
) {

    suspend operator fun invoke() {
        repository
            .preferencesManager
            .setHistoryEnabled(backup.preferences.isHistoryEnabled)
    }
}
