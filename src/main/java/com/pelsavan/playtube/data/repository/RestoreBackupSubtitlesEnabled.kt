/*
 * Restores the subtitles flag by passing the backup's saved preference value to the repository's
 * preferences manager on invocation.
 */
package com.pelsavan.playtube.data.repository

internal class RestoreBackupSubtitlesEnabled(
    private val repository: DataManagerRepositoryImpl,
    private val backup: PlayTubeBackup,
) {

    suspend operator fun invoke() {
        repository
            .preferencesManager
            .setSubtitlesEnabled(backup.preferences.isSubtitlesEnabled)
    }
}
