package com.pelsavan.playtube.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelsavan.playtube.domain.model.StreamBundle
import com.pelsavan.playtube.domain.model.StreamItem
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.utils.PlayTubeError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow

/** The download quality sheet of one view model: hidden, loading the streams, offering them, or failed. */
sealed interface DownloadDialogState {
    data object Idle : DownloadDialogState
    data class Loading(val video: VideoItem) : DownloadDialogState
    data class Ready(val video: VideoItem, val streams: StreamBundle) : DownloadDialogState
    data class Error(val video: VideoItem, val message: String) : DownloadDialogState
}

/** Loads the streams of [video] into the sheet; a sheet dismissed meanwhile stays closed. */
suspend fun MutableStateFlow<DownloadDialogState>.loadDownloadStreams(
    video: VideoItem,
    load: suspend (String) -> StreamBundle
) {
    val loading = DownloadDialogState.Loading(video)
    value = loading
    val next = try {
        DownloadDialogState.Ready(video, load(video.id))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        DownloadDialogState.Error(video, PlayTubeError.from(e).message)
    }
    compareAndSet(loading, next)
}

/**
 * Lists the video qualities and formats of the loaded streams; a tap hands the stream to
 * [onDownload], with isAdaptive true for a video-only stream that needs its audio fetched too.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DownloadQualitySheet(
    state: DownloadDialogState,
    onDismiss: () -> Unit,
    onDownload: (video: VideoItem, stream: StreamItem, isAdaptive: Boolean, streams: StreamBundle) -> Unit
) {
    if (state == DownloadDialogState.Idle) return
    ModalBottomSheet(onDismissRequest = onDismiss, dragHandle = ComposableSingletons.dragHandle) {
        when (state) {
            is DownloadDialogState.Loading -> Box(
                Modifier.fillMaxWidth().padding(32.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
            is DownloadDialogState.Error -> Text(
                text = state.message,
                color = MaterialTheme.colorScheme.error,
                modifier = Modifier.padding(24.dp).navigationBarsPadding()
            )
            is DownloadDialogState.Ready -> {
                val streams = state.streams.videoStreams
                    .distinctBy { it.quality to it.format }
                    .sortedByDescending { it.quality.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
                LazyColumn(Modifier.navigationBarsPadding()) {
                    item(content = ComposableSingletons.downloadQualityTitle)
                    item(content = ComposableSingletons.videoSectionHeader)
                    if (streams.isEmpty()) {
                        item { Text("No downloadable streams", Modifier.padding(16.dp)) }
                    }
                    items(streams) { stream ->
                        ListItem(
                            headlineContent = { Text(stream.quality) },
                            supportingContent = { Text(formatLabel(stream.format)) },
                            leadingContent = { Icon(Icons.Default.Download, contentDescription = null) },
                            modifier = Modifier.clickable {
                                onDownload(state.video, stream, stream.isVideoOnly, state.streams)
                            }
                        )
                    }
                }
            }
            DownloadDialogState.Idle -> Unit
        }
    }
}

private fun formatLabel(format: String): String = when {
    format.contains("webm", ignoreCase = true) -> "WEBM"
    format.contains("mpeg_4", ignoreCase = true) || format.contains("mp4", ignoreCase = true) -> "MP4"
    else -> format.uppercase()
}

/**
 * The audio to merge into a video-only stream: same container family (webm/opus or m4a/aac),
 * the original track first, then the highest bitrate.
 */
internal fun StreamBundle.audioUrlFor(videoFormat: String?): String? {
    val isWebm = videoFormat?.contains("webm", ignoreCase = true) == true
    val matching = audioStreams.filter {
        if (isWebm) it.format.contains("webm", true) || it.format.contains("opus", true)
        else it.format.contains("m4a", true) || it.format.contains("aac", true)
    }
    val rank = { s: StreamItem -> s.quality.filter { c -> c.isDigit() }.toIntOrNull() ?: 0 }
    return (matching.filter { it.trackType == "ORIGINAL" }.maxByOrNull(rank) ?: matching.maxByOrNull(rank))?.url
}
