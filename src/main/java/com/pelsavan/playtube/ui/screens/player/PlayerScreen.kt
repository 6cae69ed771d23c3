package com.pelsavan.playtube.ui.screens.player

import android.app.PictureInPictureParams
import android.content.pm.ActivityInfo
import android.os.Build
import android.util.Rational
import android.view.SurfaceView
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.PlaylistAdd
import androidx.compose.material.icons.automirrored.filled.PlaylistAddCheck
import androidx.compose.material.icons.filled.ClosedCaption
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.DownloadDone
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.outlined.ClosedCaptionOff
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import coil3.compose.AsyncImage
import com.pelsavan.playtube.R
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.ui.components.DownloadQualitySheet
import com.pelsavan.playtube.ui.components.VideoItemRow
import com.pelsavan.playtube.ui.components.formatCount
import com.pelsavan.playtube.ui.components.formatDuration

/**
 * The expanded player over the app's screens: the video with its controls, the video's details
 * and actions, and the up-next list. In picture-in-picture only the video shows.
 */
@Composable
fun PlayerScreen(
    viewModel: PlayerViewModel,
    onChannelClick: (String) -> Unit,
    onAddToPlaylistClick: (VideoItem) -> Unit,
    modifier: Modifier = Modifier,
    isInPipMode: Boolean = false
) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val activity = LocalActivity.current
    val view = LocalView.current
    var isFullscreen by rememberSaveable { mutableStateOf(false) }
    var settingsPage by remember { mutableStateOf<SettingsPage?>(null) }
    val snackbarHostState = remember { SnackbarHostState() }
    val downloadState by viewModel.downloadState.collectAsState()

    LaunchedEffect(viewModel) { viewModel.snackbarMessage.collect(SnackbarMessageCollector(snackbarHostState)) }

    PauseInBackgroundEffect(viewModel)

    // Home or recents while a video plays: continue it picture-in-picture when the setting allows.
    DisposableEffect(activity) {
        val host = activity as? ComponentActivity
        val enterPip = Runnable {
            if (host != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && viewModel.isPipEnabled.value && viewModel.player.isPlaying) {
                runCatching {
                    host.enterPictureInPictureMode(
                        PictureInPictureParams.Builder().setAspectRatio(Rational(16, 9)).build()
                    )
                }
            }
        }
        host?.addOnUserLeaveHintListener(enterPip)
        onDispose { host?.removeOnUserLeaveHintListener(enterPip) }
    }

    DisposableEffect(isFullscreen) {
        if (isFullscreen && activity != null) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            WindowCompat.getInsetsController(activity.window, view).apply {
                hide(WindowInsetsCompat.Type.systemBars())
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
        FullscreenDisposableEffect(activity ?: context, view)
    }

    BackHandler(enabled = !isInPipMode) {
        if (isFullscreen) isFullscreen = false else viewModel.collapse()
    }

    if (isInPipMode) {
        VideoSurface(viewModel.player, modifier.fillMaxSize().background(Color.Black))
        return
    }

    Box(modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Column(if (isFullscreen) Modifier.fillMaxSize() else Modifier.fillMaxSize().statusBarsPadding()) {
            VideoArea(
                viewModel = viewModel,
                uiState = uiState,
                isFullscreen = isFullscreen,
                onToggleFullscreen = { isFullscreen = !isFullscreen },
                onOpenSettings = { settingsPage = SettingsPage.MENU },
                modifier = if (isFullscreen) Modifier.fillMaxSize() else Modifier.fillMaxWidth().aspectRatio(16f / 9f)
            )
            if (!isFullscreen) {
                PlayerDetails(
                    viewModel = viewModel,
                    uiState = uiState,
                    onChannelClick = { url ->
                        viewModel.collapse()
                        onChannelClick(url)
                    },
                    onAddToPlaylistClick = onAddToPlaylistClick,
                    modifier = Modifier.weight(1f)
                )
            }
        }
        SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
    }

    settingsPage?.let { page ->
        PlayerSettingsDialog(viewModel, page, onPageChange = { settingsPage = it }, onDismiss = { settingsPage = null })
    }
    DownloadQualitySheet(
        state = downloadState,
        onDismiss = viewModel::dismissDownload,
        onDownload = viewModel::onDownloadSelected
    )
}

/**
 * Leaving the app pauses, unless background play is on. Picture-in-picture only pauses the
 * activity; it stops when the user closes the PiP window, which pauses too.
 */
@Composable
internal fun PauseInBackgroundEffect(viewModel: PlayerViewModel) {
    val activity = LocalActivity.current
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            // A rotation (fullscreen) recreates the activity; that is no leaving.
            if (event == Lifecycle.Event.ON_STOP && activity?.isChangingConfigurations != true &&
                !viewModel.isBackgroundPlayEnabled.value
            ) {
                viewModel.player.pause()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }
}

/** The video (or its loading, error or upcoming state) with the overlay controls and the cue line. */
@Composable
private fun VideoArea(
    viewModel: PlayerViewModel,
    uiState: PlayerUiState,
    isFullscreen: Boolean,
    onToggleFullscreen: () -> Unit,
    onOpenSettings: () -> Unit,
    modifier: Modifier
) {
    val video by viewModel.currentVideo.collectAsState()
    val isPlaying by viewModel.isPlaying.collectAsState()
    val isRecovering by viewModel.isRecovering.collectAsState()
    val controlsVisible = remember { mutableStateOf(true) }
    val activeCues = remember { mutableStateOf<List<Cue>>(emptyList()) }

    LaunchedEffect(controlsVisible.value, isPlaying) { hideControlsAfterDelay(viewModel.player, controlsVisible) }
    DisposableEffect(viewModel) {
        val listener = CueListener(activeCues)
        viewModel.player.addListener(listener)
        CueListenerDisposable(viewModel, listener)
    }

    Box(
        modifier
            .background(Color.Black)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                controlsVisible.value = !controlsVisible.value
            }
    ) {
        when (uiState) {
            is PlayerUiState.Success -> VideoSurface(viewModel.player, Modifier.fillMaxSize())
            is PlayerUiState.Loading -> {
                AsyncImage(
                    model = video?.thumbnailUrl,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
                CircularProgressIndicator(Modifier.align(Alignment.Center), color = Color.White)
            }
            is PlayerUiState.Error -> Column(
                Modifier.align(Alignment.Center).padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    stringResource(R.string.error_prefix, uiState.error.message),
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
                Button(onClick = viewModel::retryPlayback, modifier = Modifier.padding(top = 8.dp)) {
                    Text(stringResource(R.string.retry))
                }
            }
            is PlayerUiState.Upcoming -> {
                AsyncImage(
                    model = uiState.thumbnailUrl,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
                Text(
                    "Upcoming" + (uiState.scheduledTime?.let { ": $it" } ?: ""),
                    color = Color.White,
                    modifier = Modifier.align(Alignment.Center).background(Color.Black.copy(alpha = 0.6f)).padding(8.dp)
                )
            }
        }
        if (isRecovering) {
            Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator(color = Color.White)
                Text(stringResource(R.string.waiting_for_connection), color = Color.White)
            }
        }
        activeCues.value.firstOrNull()?.text?.let { cue ->
            Text(
                cue.toString(),
                color = Color.White,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = if (controlsVisible.value) 56.dp else 16.dp, start = 24.dp, end = 24.dp)
                    .background(Color.Black.copy(alpha = 0.6f))
                    .padding(horizontal = 6.dp, vertical = 2.dp)
            )
        }
        if (controlsVisible.value && uiState is PlayerUiState.Success) {
            PlayerControls(viewModel, isPlaying, isFullscreen, video?.title, onToggleFullscreen, onOpenSettings)
        } else if (controlsVisible.value && !isFullscreen) {
            IconButton(onClick = viewModel::collapse, modifier = Modifier.align(Alignment.TopStart)) {
                Icon(Icons.Default.KeyboardArrowDown, contentDescription = stringResource(R.string.close), tint = Color.White)
            }
        }
        // Over the controls, so Retry takes the tap.
        val playbackError by viewModel.playbackError.collectAsState()
        playbackError?.let { error ->
            Column(
                Modifier.align(Alignment.Center).background(Color.Black.copy(alpha = 0.7f)).padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(stringResource(R.string.error_prefix, error.message), color = Color.White, textAlign = TextAlign.Center)
                Button(onClick = viewModel::retryPlayback, modifier = Modifier.padding(top = 8.dp)) {
                    Text(stringResource(R.string.retry))
                }
            }
        }
    }
}

@Composable
private fun PlayerControls(
    viewModel: PlayerViewModel,
    isPlaying: Boolean,
    isFullscreen: Boolean,
    title: String?,
    onToggleFullscreen: () -> Unit,
    onOpenSettings: () -> Unit
) {
    val position by viewModel.position.collectAsState()
    val duration by viewModel.duration.collectAsState()
    val subtitles by viewModel.subtitles.collectAsState()
    val ccEnabled by viewModel.isCcEnabled.collectAsState()
    val upNext by viewModel.upNext.collectAsState()
    var seekTarget by remember { mutableStateOf<Float?>(null) }

    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f))) {
        Row(Modifier.fillMaxWidth().align(Alignment.TopCenter), verticalAlignment = Alignment.CenterVertically) {
            if (!isFullscreen) {
                IconButton(onClick = viewModel::collapse) {
                    Icon(Icons.Default.KeyboardArrowDown, contentDescription = stringResource(R.string.close), tint = Color.White)
                }
            }
            Text(
                if (isFullscreen) title.orEmpty() else "",
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f).padding(horizontal = 12.dp)
            )
            if (subtitles.isNotEmpty()) {
                IconButton(onClick = { viewModel.setSubtitlesEnabled(!ccEnabled) }) {
                    Icon(
                        if (ccEnabled) Icons.Default.ClosedCaption else Icons.Outlined.ClosedCaptionOff,
                        contentDescription = stringResource(R.string.toggle_subtitles),
                        tint = Color.White
                    )
                }
            }
            IconButton(onClick = onOpenSettings) {
                Icon(Icons.Default.Settings, contentDescription = stringResource(R.string.settings), tint = Color.White)
            }
        }
        Row(
            Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = viewModel::playPrevious) {
                Icon(Icons.Default.SkipPrevious, contentDescription = "Previous", tint = Color.White)
            }
            IconButton(
                onClick = viewModel::togglePlayPause,
                modifier = Modifier.size(56.dp).background(Color.Black.copy(alpha = 0.4f), CircleShape)
            ) {
                Icon(
                    if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
                    contentDescription = if (isPlaying) "Pause" else "Play",
                    tint = Color.White,
                    modifier = Modifier.size(36.dp)
                )
            }
            IconButton(onClick = viewModel::playNext, enabled = upNext.isNotEmpty()) {
                Icon(Icons.Default.SkipNext, contentDescription = "Next", tint = Color.White)
            }
        }
        Row(
            Modifier.fillMaxWidth().align(Alignment.BottomCenter).padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val shown = seekTarget?.toLong() ?: position
            Text(formatDuration(shown / 1000), color = Color.White, style = MaterialTheme.typography.labelSmall)
            Slider(
                value = shown.toFloat().coerceIn(0f, duration.coerceAtLeast(1L).toFloat()),
                onValueChange = { seekTarget = it },
                onValueChangeFinished = {
                    seekTarget?.let { viewModel.seekTo(it.toLong()) }
                    seekTarget = null
                },
                valueRange = 0f..duration.coerceAtLeast(1L).toFloat(),
                modifier = Modifier.weight(1f).padding(horizontal = 8.dp)
            )
            Text(formatDuration(duration / 1000), color = Color.White, style = MaterialTheme.typography.labelSmall)
            IconButton(onClick = onToggleFullscreen) {
                Icon(
                    if (isFullscreen) Icons.Default.FullscreenExit else Icons.Default.Fullscreen,
                    contentDescription = "Fullscreen",
                    tint = Color.White
                )
            }
        }
    }
}

/** A SurfaceView bound to the shared player, kept at the video's aspect ratio. */
@Composable
internal fun VideoSurface(player: Player, modifier: Modifier) {
    var ratio by remember { mutableFloatStateOf(videoRatio(player.videoSize)) }
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                ratio = videoRatio(videoSize)
            }
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }
    Box(modifier, contentAlignment = Alignment.Center) {
        AndroidView(
            factory = { context -> SurfaceView(context).also { player.setVideoSurfaceView(it) } },
            onRelease = { player.clearVideoSurfaceView(it) },
            modifier = Modifier.aspectRatio(ratio)
        )
    }
}

private fun videoRatio(size: VideoSize): Float =
    if (size.width > 0 && size.height > 0) size.width * size.pixelWidthHeightRatio / size.height else 16f / 9f

/** Title, channel, actions, description and the up-next list under the video. */
@Composable
private fun PlayerDetails(
    viewModel: PlayerViewModel,
    uiState: PlayerUiState,
    onChannelClick: (String) -> Unit,
    onAddToPlaylistClick: (VideoItem) -> Unit,
    modifier: Modifier
) {
    val video by viewModel.currentVideo.collectAsState()
    val upNext by viewModel.upNext.collectAsState()
    val isFavorite by viewModel.isFavorite.collectAsState()
    val isSaved by viewModel.isSaved.collectAsState()
    val isSubscribed by viewModel.isSubscribed.collectAsState()
    val isAutoplay by viewModel.isAutoplayEnabled.collectAsState()
    val downloadedIds by viewModel.downloadedVideoIds.collectAsState()
    val favoriteIds by viewModel.favoriteIds.collectAsState()
    val savedIds by viewModel.savedVideoIds.collectAsState()
    val bundle = (uiState as? PlayerUiState.Success)?.bundle
    var descriptionExpanded by remember { mutableStateOf(false) }

    val onVideoClick: (VideoItem) -> Unit = viewModel::loadVideo
    val onDownloadClick: (VideoItem) -> Unit = { viewModel.requestDownload(it) }
    val onFavoriteClick: (VideoItem) -> Unit = { viewModel.toggleFavorite(it) }

    LazyColumn(modifier.fillMaxWidth()) {
        item(key = "details") {
            Column(Modifier.padding(12.dp)) {
                Text(
                    bundle?.title ?: video?.title.orEmpty(),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold
                )
                if (bundle != null && bundle.viewCount > 0) {
                    Text(
                        listOfNotNull("${formatCount(bundle.viewCount)} views", bundle.uploadDate).joinToString(" · "),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                val uploaderUrl = bundle?.uploaderUrl
                Row(
                    Modifier.fillMaxWidth().padding(top = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        Modifier.weight(1f).clickable(enabled = uploaderUrl != null) { uploaderUrl?.let(onChannelClick) },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        AsyncImage(
                            model = bundle?.uploaderAvatarUrl,
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.size(36.dp).clip(CircleShape).background(MaterialTheme.colorScheme.surfaceVariant)
                        )
                        Text(
                            bundle?.uploaderName ?: video?.uploaderName.orEmpty(),
                            style = MaterialTheme.typography.titleSmall,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.padding(horizontal = 8.dp)
                        )
                    }
                    if (uploaderUrl != null) {
                        if (isSubscribed) {
                            FilledTonalButton(onClick = viewModel::toggleSubscription) { Text(stringResource(R.string.subscribed)) }
                        } else {
                            Button(onClick = viewModel::toggleSubscription) { Text(stringResource(R.string.subscribe)) }
                        }
                    }
                }
                Row(Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    val current = video
                    ActionButton(
                        if (isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                        stringResource(if (isFavorite) R.string.remove_from_favorites else R.string.add_to_favorites),
                        tint = if (isFavorite) MaterialTheme.colorScheme.primary else null
                    ) { viewModel.toggleFavorite() }
                    ActionButton(
                        if (isSaved) Icons.AutoMirrored.Filled.PlaylistAddCheck else Icons.AutoMirrored.Filled.PlaylistAdd,
                        stringResource(if (isSaved) R.string.saved else R.string.save)
                    ) { current?.let(onAddToPlaylistClick) }
                    val downloaded = current != null && current.id in downloadedIds
                    ActionButton(
                        if (downloaded) Icons.Default.DownloadDone else Icons.Default.Download,
                        stringResource(if (downloaded) R.string.downloaded else R.string.download)
                    ) { if (!downloaded) viewModel.requestDownload() }
                    Spacer(Modifier.weight(1f))
                    Text("Autoplay", style = MaterialTheme.typography.labelMedium)
                    Switch(
                        checked = isAutoplay,
                        onCheckedChange = viewModel::setAutoplayEnabled,
                        modifier = Modifier.padding(start = 4.dp)
                    )
                }
                val description = bundle?.description.orEmpty()
                if (description.isNotBlank()) {
                    Text(
                        description,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = if (descriptionExpanded) Int.MAX_VALUE else 3,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp)
                            .clickable { descriptionExpanded = !descriptionExpanded }
                    )
                }
            }
            HorizontalDivider()
        }
        if (upNext.isNotEmpty()) {
            item(key = "up_next_header") {
                Text(
                    stringResource(R.string.up_next),
                    style = MaterialTheme.typography.titleSmall,
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)
                )
            }
        }
        items(upNext, key = { it.id }, contentType = RelatedVideosItemsDefault) { related ->
            VideoItemRow(
                item = related,
                isDownloaded = related.id in downloadedIds,
                isFavorite = related.id in favoriteIds,
                isInPlaylist = related.id in savedIds,
                onFavoriteClick = RelatedVideoFavoriteAction(onFavoriteClick, related),
                onDownloadClick = RelatedVideoDownloadAction(onDownloadClick, related),
                onAddToPlaylistClick = RelatedVideoPlaylistAction(onAddToPlaylistClick, related),
                onChannelClick = RelatedVideoChannelAction(onChannelClick, related),
                onClick = RelatedVideoClickAction(onVideoClick, related)
            )
        }
    }
}

@Composable
private fun ActionButton(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    label: String,
    tint: Color? = null,
    onClick: () -> Unit
) {
    Column(
        Modifier.clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 4.dp).width(72.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(icon, contentDescription = label, tint = tint ?: MaterialTheme.colorScheme.onSurface)
        Text(label, style = MaterialTheme.typography.labelSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
