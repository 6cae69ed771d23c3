package com.pelsavan.playtube.data.repository

import android.net.Uri
import com.pelsavan.playtube.domain.repository.DataManagerRepository
import com.pelsavan.playtube.domain.repository.ImportProgress
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Runs one takeout import at a time and keeps its progress beyond the screen that started it. */
@Singleton
class ImportManager @Inject constructor(private val dataManagerRepository: DataManagerRepository) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var job: Job? = null

    private val _progress = MutableStateFlow<ImportProgress?>(null)
    /** Null when no import has run or its result was cleared. */
    val progress: StateFlow<ImportProgress?> = _progress.asStateFlow()

    fun startImport(uri: Uri) {
        job?.cancel()
        _progress.value = ImportProgress.Started
        job = scope.launch {
            dataManagerRepository.importTakeout(uri).collect { _progress.value = it }
        }
    }

    fun cancelImport() {
        job?.cancel()
        dataManagerRepository.cancelImport()
        _progress.value = null
    }

    /** Forgets a finished import's result. */
    fun clear() {
        if (job?.isActive != true) _progress.value = null
    }
}
