/*
 * Restores the background-play setting by writing the value saved in the backup's preferences
 * through the repository's preferences manager.
 */
package com.pelsavan.playtube.data.repository

internal class RestoreBackupBackgroundPlayEnabled(
    private val repository: DataManagerRepositoryImpl,
    private val backup: PlayTubeBackup,
) {

    suspend operator fun invoke() {
        repository
            .preferencesManager
            .setBackgroundPlayEnabled(backup.preferences.isBackgroundPlayEnabled)
    }
}
