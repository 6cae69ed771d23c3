package com.pelsavan.playtube.ui.screens.settings

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelsavan.playtube.data.repository.ImportManager
import com.pelsavan.playtube.domain.repository.DataManagerRepository
import com.pelsavan.playtube.domain.repository.ImportProgress
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DataManagementViewModel @Inject constructor(
    private val dataManagerRepository: DataManagerRepository,
    private val importManager: ImportManager,
) : ViewModel() {

    private val _isBusy = MutableStateFlow(false)
    val isBusy: StateFlow<Boolean> = _isBusy.asStateFlow()

    // The import outlives this screen; ImportManager keeps its progress.
    val importProgress: StateFlow<ImportProgress?> = importManager.progress

    // The result and error dialogs; null hides them.
    private val _result = MutableStateFlow<String?>(null)
    val result: StateFlow<String?> = _result.asStateFlow()
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    fun exportBackup(uri: Uri) = runAction("Backup exported") { dataManagerRepository.exportBackup(uri) }

    fun restoreBackup(uri: Uri) = runAction("Backup restored") { dataManagerRepository.restoreBackup(uri) }

    init {
        viewModelScope.launch {
            importManager.progress.collect { progress ->
                when (progress) {
                    is ImportProgress.Success -> _result.value = "Imported ${progress.historyCount} history entries, " +
                        "${progress.subscriptionCount} subscriptions and ${progress.playlistCount} playlists"
                    is ImportProgress.Error -> _error.value = progress.message
                    else -> Unit
                }
            }
        }
    }

    fun importTakeout(uri: Uri) = importManager.startImport(uri)

    fun cancelImport() = importManager.cancelImport()

    fun dismissResult() {
        _result.value = null
        importManager.clear()
    }

    fun dismissError() {
        _error.value = null
        importManager.clear()
    }

    private fun runAction(success: String, block: suspend () -> Result<Unit>) {
        if (_isBusy.value) return
        _isBusy.value = true
        viewModelScope.launch {
            block()
                .onSuccess { _result.value = success }
                .onFailure { _error.value = it.message ?: "Something went wrong" }
            _isBusy.value = false
        }
    }
}
