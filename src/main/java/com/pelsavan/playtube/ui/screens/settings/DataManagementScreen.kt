package com.pelsavan.playtube.ui.screens.settings

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelsavan.playtube.domain.repository.ImportProgress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DataManagementScreen(
    viewModel: DataManagementViewModel,
    onBackClick: () -> Unit,
) {
    val isBusy by viewModel.isBusy.collectAsState()
    val progress by viewModel.importProgress.collectAsState()
    val result by viewModel.result.collectAsState()
    val error by viewModel.error.collectAsState()

    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        uri?.let(viewModel::exportBackup)
    }
    val restoreLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let(viewModel::restoreBackup)
    }
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let(viewModel::importTakeout)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsDataManagementScreen.dataBackupTitle,
                navigationIcon = { IconButton(onClick = onBackClick, content = ComposableSingletonsDataManagementScreen.backNavigationIcon) },
            )
        },
    ) { padding ->
        Column(
            Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("Backup", style = MaterialTheme.typography.titleMedium)
            Text(
                "A backup holds your history, favourites, subscriptions, playlists, searches, interests and settings.",
                style = MaterialTheme.typography.bodySmall,
            )
            Button(
                onClick = {
                    val date = SimpleDateFormat("yyyyMMdd-HHmm", Locale.US).format(Date())
                    exportLauncher.launch("playtube-backup-$date.json")
                },
                enabled = !isBusy,
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Export backup") }
            OutlinedButton(
                onClick = { restoreLauncher.launch(arrayOf("application/json", "*/*")) },
                enabled = !isBusy,
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Restore backup") }
            if (isBusy) LinearProgressIndicator(Modifier.fillMaxWidth())

            Text("Import from Google Takeout", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 16.dp))
            Text(
                "Choose a takeout archive (.zip), a watch-history.json or a subscriptions.csv.",
                style = MaterialTheme.typography.bodySmall,
            )
            val running = progress is ImportProgress.Started || progress is ImportProgress.Progress
            OutlinedButton(
                onClick = { importLauncher.launch(arrayOf("application/zip", "application/json", "text/*", "*/*")) },
                enabled = !running,
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Import takeout") }
            when (val p = progress) {
                ImportProgress.Started -> {
                    LinearProgressIndicator(Modifier.fillMaxWidth())
                    Text("Starting import…", style = MaterialTheme.typography.bodySmall)
                }
                is ImportProgress.Progress -> {
                    LinearProgressIndicator(
                        progress = { if (p.total > 0) p.current.toFloat() / p.total else 0f },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Text("${p.message} (${p.current}/${p.total})", style = MaterialTheme.typography.bodySmall)
                }
                else -> Unit
            }
            if (running) TextButton(onClick = viewModel::cancelImport) { Text("Cancel import") }
        }
    }

    result?.let {
        AlertDialog(
            onDismissRequest = viewModel::dismissResult,
            title = { Text("Done") },
            text = { Text(it) },
            confirmButton = { TextButton(onClick = viewModel::dismissResult, content = ComposableSingletonsDataManagementScreen.resultDismissLabel) },
        )
    }
    error?.let {
        AlertDialog(
            onDismissRequest = viewModel::dismissError,
            title = { Text("Error") },
            text = { Text(it) },
            confirmButton = { TextButton(onClick = viewModel::dismissError, content = ComposableSingletonsDataManagementScreen.errorDismissLabel) },
        )
    }
}
