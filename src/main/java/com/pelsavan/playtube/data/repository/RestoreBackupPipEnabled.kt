/*
 * Restores the picture-in-picture flag by writing the backup's saved preference value through the
 * repository's preferences manager.
 */
package com.pelsavan.playtube.data.repository

internal class RestoreBackupPipEnabled(
    private val repository: DataManagerRepositoryImpl,
    private val backup: PlayTubeBackup,
) {

    suspend operator fun invoke() {
        repository
            .preferencesManager
            .setPipEnabled(backup.preferences.isPipEnabled)
    }
}
