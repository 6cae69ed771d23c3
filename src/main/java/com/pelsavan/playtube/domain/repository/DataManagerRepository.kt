package com.pelsavan.playtube.domain.repository

import android.net.Uri
import kotlinx.coroutines.flow.Flow

/** Backup export/restore and the takeout import. */
interface DataManagerRepository {
    /** Writes every library table and the settings as JSON to [uri]. */
    suspend fun exportBackup(uri: Uri): Result<Unit>

    /** Replaces the library with a backup written by [exportBackup] and restores its settings. */
    suspend fun restoreBackup(uri: Uri): Result<Unit>

    /** Imports a takeout archive (zip, watch-history JSON or subscriptions CSV) in the background. */
    fun importTakeout(uri: Uri): Flow<ImportProgress>

    fun cancelImport()
}
