/*
 * Restores the onboarding-completed flag by handing the backup's saved preference value to the
 * repository's preferences manager when invoked.
 */
package com.pelsavan.playtube.data.repository

internal class RestoreBackupOnboardingCompleted(
    private val repository: DataManagerRepositoryImpl,
    private val backup: PlayTubeBackup,
) {

    suspend operator fun invoke() {
        repository
            .preferencesManager
            .setOnboardingCompleted(backup.preferences.isOnboardingCompleted)
    }
}
