/*
 * Renders the player's settings as one AlertDialog whose content changes with the SettingsPage
 * passed in. The menu page lists each setting with its current value and switches page. Each
 * setting page lists radio choices that call the view model and then close the dialog. The caller
 * holds the page, so the dialog only reports changes through onPageChange and onDismiss. Pages
 * read their values by collecting the view model's StateFlows, so rows recompose as settings
 * change, while the stats page polls the player once a second instead.
 */
package com.pelsavan.playtube.ui.screens.player

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelsavan.playtube.R
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.delay

/**
 * The title and the content in PlayerSettingsDialog both switch on this enum, and the title is a
 * when expression that must cover every value, so a new page has to be handled in both places.
 */
internal enum class SettingsPage { MENU, QUALITY, SPEED, PITCH, SUBTITLES, SLEEP_TIMER, STATS }

/**
 * Speeds offered on the speed page, in this order. A row shows as selected only when it equals the
 * collected playbackSpeed exactly, so a stored speed that is not in this list leaves no row
 * selected.
 */
private val SPEEDS = listOf(0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f)
/**
 * Pitches offered on the pitch page. The same exact-match rule decides which row is selected.
 */
private val PITCHES = listOf(0.5f, 0.75f, 1f, 1.25f, 1.5f)

/** The player's settings: a menu page and one page per setting. */
@Composable
internal fun PlayerSettingsDialog(
    viewModel: PlayerViewModel,
    page: SettingsPage,
    onPageChange: (SettingsPage) -> Unit,
    onDismiss: () -> Unit
) {
    val title = when (page) {
        SettingsPage.MENU -> stringResource(R.string.settings)
        SettingsPage.QUALITY -> stringResource(R.string.video_quality)
        SettingsPage.SPEED -> stringResource(R.string.playback_speed)
        SettingsPage.PITCH -> "Pitch"
        SettingsPage.SUBTITLES -> stringResource(R.string.subtitles)
        SettingsPage.SLEEP_TIMER -> stringResource(R.string.sleep_timer)
        SettingsPage.STATS -> "Stats for nerds"
    }
    // Tapping outside calls onDismiss on any page; only the confirm button steps back to the menu.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                when (page) {
                    SettingsPage.MENU -> MenuPage(viewModel, onPageChange)
                    // Setting pages get onDismiss as their done action, so a pick closes the whole
                    // dialog instead of returning to the menu. The stats page takes no done action
                    // because it offers nothing to pick.
                    SettingsPage.QUALITY -> QualityPage(viewModel, onDismiss)
                    SettingsPage.SPEED -> SpeedPage(viewModel, onDismiss)
                    SettingsPage.PITCH -> PitchPage(viewModel, onDismiss)
                    SettingsPage.SUBTITLES -> SubtitlesPage(viewModel, onDismiss)
                    SettingsPage.SLEEP_TIMER -> SleepTimerPage(viewModel, onDismiss)
                    SettingsPage.STATS -> StatsPage(viewModel)
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { if (page == SettingsPage.MENU) onDismiss() else onPageChange(SettingsPage.MENU) }) {
                // The button reads Close on the menu and dismisses there. On any other page it
                // reads Back and returns to MENU.
                Text(stringResource(if (page == SettingsPage.MENU) R.string.close else R.string.back))
            }
        }
    )
}

@Composable
private fun MenuPage(viewModel: PlayerViewModel, onPageChange: (SettingsPage) -> Unit) {
    val quality by viewModel.currentQuality.collectAsState()
    val speed by viewModel.playbackSpeed.collectAsState()
    val pitch by viewModel.playbackPitch.collectAsState()
    val ccEnabled by viewModel.isCcEnabled.collectAsState()
    val language by viewModel.selectedSubtitleLanguage.collectAsState()
    val remaining by viewModel.sleepTimerManager.remainingMs.collectAsState()
    val endOfVideo by viewModel.sleepTimerManager.isEndOfVideo.collectAsState()
    val isLocal by viewModel.isLocalPlayback.collectAsState()
    val off = stringResource(R.string.off)

    // Local playback hides the quality row, and onQualitySelected ignores local playback anyway.
    if (!isLocal) MenuRow(stringResource(R.string.quality), quality) { onPageChange(SettingsPage.QUALITY) }
    MenuRow(stringResource(R.string.playback_speed), speedLabel(speed)) { onPageChange(SettingsPage.SPEED) }
    // Pitch reuses the speed label format, so 1.25 reads "1.25x".
    MenuRow("Pitch", speedLabel(pitch)) { onPageChange(SettingsPage.PITCH) }
    // With captions on but no language selected, the value is blank rather than Off.
    MenuRow(stringResource(R.string.subtitles), if (ccEnabled) language ?: "" else off) { onPageChange(SettingsPage.SUBTITLES) }
    // End-of-video mode takes precedence over a countdown. The remaining time is rounded up by
    // minutesOf, so 61 s left reads as 2 minutes.
    val timer = when {
        endOfVideo -> stringResource(R.string.timer_end_of_video)
        remaining != null -> stringResource(R.string.timer_minutes_remaining, minutesOf(remaining!!))
        else -> off
    }
    MenuRow(stringResource(R.string.sleep_timer), timer) { onPageChange(SettingsPage.SLEEP_TIMER) }
    MenuRow("Stats for nerds", "") { onPageChange(SettingsPage.STATS) }
}

@Composable
private fun QualityPage(viewModel: PlayerViewModel, onDone: () -> Unit) {
    val uiState by viewModel.uiState.collectAsState()
    val current by viewModel.currentQuality.collectAsState()
    val preferred by viewModel.preferencesManager.preferredQuality.collectAsState(initial = PlayerViewModel.AUTO)
    // Only the Success state carries streams; while loading or after an error, the page shows just
    // the Auto row.
    val streams = (uiState as? PlayerUiState.Success)?.bundle?.videoStreams.orEmpty()
    // One row per label, highest first; a muxed stream is preferred, as it needs no audio merge.
    val options = streams.groupBy { it.quality }
        .map { (_, same) -> same.firstOrNull { !it.isVideoOnly } ?: same.first() }
        .sortedWith(StreamQualityComparator().reversed())
    // Auto is checked only while the stored preference is AUTO, and picking it passes null. A
    // fixed row is checked when the preference is not AUTO and its label equals the playing
    // quality, so under Auto no fixed row is checked even though one is playing.
    ChoiceRow(stringResource(R.string.auto), preferred == PlayerViewModel.AUTO) {
        viewModel.onQualitySelected(null)
        onDone()
    }
    options.forEach { stream ->
        ChoiceRow(stream.quality, preferred != PlayerViewModel.AUTO && stream.quality == current) {
            viewModel.onQualitySelected(stream)
            onDone()
        }
    }
}

@Composable
private fun SpeedPage(viewModel: PlayerViewModel, onDone: () -> Unit) {
    val speed by viewModel.playbackSpeed.collectAsState()
    SPEEDS.forEach { option ->
        ChoiceRow(if (option == 1f) stringResource(R.string.normal_speed) else speedLabel(option), option == speed) {
            viewModel.setPlaybackSpeed(option)
            onDone()
        }
    }
}

@Composable
private fun PitchPage(viewModel: PlayerViewModel, onDone: () -> Unit) {
    val pitch by viewModel.playbackPitch.collectAsState()
    PITCHES.forEach { option ->
        ChoiceRow(if (option == 1f) stringResource(R.string.normal_speed) else speedLabel(option), option == pitch) {
            viewModel.setPlaybackPitch(option)
            onDone()
        }
    }
}

@Composable
private fun SubtitlesPage(viewModel: PlayerViewModel, onDone: () -> Unit) {
    val subtitles by viewModel.subtitles.collectAsState()
    val ccEnabled by viewModel.isCcEnabled.collectAsState()
    val language by viewModel.selectedSubtitleLanguage.collectAsState()
    // Off is selected whenever captions are disabled, whatever language is stored.
    ChoiceRow(stringResource(R.string.off), !ccEnabled) {
        viewModel.selectSubtitleLanguage(null)
        onDone()
    }
    subtitles.forEach { subtitle ->
        val label = subtitle.displayName + if (subtitle.isAutoGenerated) " (${stringResource(R.string.auto_generated)})" else ""
        // A language row is selected only while captions are on and its tag equals the selected
        // language.
        ChoiceRow(label, ccEnabled && subtitle.languageTag == language) {
            viewModel.selectSubtitleLanguage(subtitle.languageTag)
            onDone()
        }
    }
}

@Composable
private fun SleepTimerPage(viewModel: PlayerViewModel, onDone: () -> Unit) {
    val timer = viewModel.sleepTimerManager
    val remaining by timer.remainingMs.collectAsState()
    val endsAt by timer.endsAt.collectAsState()
    val endOfVideo by timer.isEndOfVideo.collectAsState()
    val closeApp by timer.closeAppOnFinish.collectAsState()

    // Header line: end-of-video mode, or the rounded-up minutes left plus the clock time the timer
    // ends. With no timer running, nothing is shown.
    when {
        endOfVideo -> Text(stringResource(R.string.timer_end_of_video_active), style = MaterialTheme.typography.bodySmall)
        remaining != null -> Text(
            stringResource(R.string.timer_minutes_remaining, minutesOf(remaining!!)) + " · " +
                stringResource(R.string.ends_at, DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(endsAt ?: 0L))),
            style = MaterialTheme.typography.bodySmall
        )
    }
    // Off is selected when neither mode runs. The minute rows are never drawn selected; a running
    // countdown shows only in the header line above.
    ChoiceRow(stringResource(R.string.timer_off), !endOfVideo && remaining == null) {
        viewModel.cancelSleepTimer()
        onDone()
    }
    listOf(15 to R.string.timer_15, 30 to R.string.timer_30, 45 to R.string.timer_45, 60 to R.string.timer_60).forEach { (minutes, label) ->
        ChoiceRow(stringResource(label), false) {
            viewModel.startSleepTimer(minutes)
            onDone()
        }
    }
    ChoiceRow(stringResource(R.string.timer_end_of_video), endOfVideo) {
        viewModel.startSleepTimerEndOfVideo()
        onDone()
    }
    Row(Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(stringResource(R.string.close_app_on_finish))
            Text(stringResource(R.string.close_app_desc), style = MaterialTheme.typography.bodySmall)
        }
        // The switch writes straight to the timer manager, not through the view model, and it can
        // be changed while no timer runs.
        Switch(checked = closeApp, onCheckedChange = timer::setCloseAppOnFinish)
    }
}

@Composable
private fun StatsPage(viewModel: PlayerViewModel) {
    // Starts from a snapshot taken at first composition and refreshes it every second. The endless
    // loop is cancelled when the effect leaves composition, that is, when another page is shown or
    // the dialog closes.
    var stats by remember { mutableStateOf(viewModel.playbackStats()) }
    LaunchedEffect(viewModel) {
        while (true) {
            delay(1_000)
            stats = viewModel.playbackStats()
        }
    }
    StatLine("Resolution", stats.resolution.ifEmpty { "-" })
    StatLine("Format", stats.videoFormat ?: "-")
    // Bitrate and bandwidth are divided by 1000 to show kbps, e.g. 2500000 gives "2500 kbps". A
    // bitrate of 0 or less shows a dash, while bandwidth is always shown as a number.
    StatLine("Bitrate", if (stats.bitrate > 0) "${stats.bitrate / 1000} kbps" else "-")
    StatLine("Dropped frames", stats.droppedFrames.toString())
    StatLine("Bandwidth", "${stats.bandwidthEstimate / 1000} kbps")
}

@Composable
private fun StatLine(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        Text(label, Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
        Text(value, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
private fun MenuRow(label: String, value: String, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, Modifier.weight(1f))
        Text(value, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

@Composable
private fun ChoiceRow(label: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The radio button and the whole row share onClick, so tapping either does the same thing.
        RadioButton(selected = selected, onClick = onClick)
        Text(label)
    }
}

/**
 * Drops only a trailing ".0": 2f gives "2x", 1.5f gives "1.5x" and 0.25f gives "0.25x".
 */
private fun speedLabel(value: Float): String = value.toString().removeSuffix(".0") + "x"

/**
 * Rounds up to whole minutes: 1 ms gives 1, 60000 gives 1, 60001 gives 2, and 0 gives 0.
 */
private fun minutesOf(ms: Long): Int = ((ms + 59_999) / 60_000).toInt()
