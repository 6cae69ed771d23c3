/*
 * Restores the auto-update flag by copying the backup's saved value into the repository's
 * preferences manager when invoked.
 */
package com.pelsavan.playtube.data.repository

internal class RestoreBackupAutoUpdateEnabled(
    private val repository: DataManagerRepositoryImpl,
    private val backup: PlayTubeBackup,
) {

    suspend operator fun invoke() {
        repository
            .preferencesManager
            .setAutoUpdateEnabled(backup.preferences.isAutoUpdateEnabled)
    }
}
