/*
 * Restores the grid-view choice for search by copying the backup's saved value into the
 * repository's preferences manager.
 */
package com.pelsavan.playtube.data.repository

internal class RestoreBackupSearchGridView(
    private val repository: DataManagerRepositoryImpl,
    private val backup: PlayTubeBackup,
) {

    suspend operator fun invoke() {
        repository
            .preferencesManager
            .setSearchGridView(backup.preferences.isSearchGridView)
    }
}
