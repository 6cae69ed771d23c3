/*
 * Hosts the single-activity Compose UI: once the onboarding preference loads it picks Onboarding
 * or Home as the graph's start, then lays out a scaffold whose bottom bar stacks the mini player
 * over the tab bar, and draws the full player on top when expanded or in picture-in-picture. VIEW
 * and SEND intents are parked in pendingDeepLink by onCreate and onNewIntent, and they are only
 * applied through handleDeepLink after the graph has left onboarding. State is shared through the
 * activity-scoped PlayerViewModel and MainViewModel plus the injected MiniPlayerManager, whose
 * currentVideo and isExpanded decide which player surface appears. Effects in MainContent attach
 * player, configuration and media-controller hooks for as long as the composition lives.
 */
package com.pelsavan.playtube

import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Subscriptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.util.Consumer
import androidx.lifecycle.ViewModelLazy
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.services.PlaybackService
import com.pelsavan.playtube.ui.navigation.Destination
import com.pelsavan.playtube.ui.navigation.NavGraph
import com.pelsavan.playtube.ui.navigation.toDestination
import com.pelsavan.playtube.ui.screens.player.MiniPlayer
import com.pelsavan.playtube.ui.screens.player.MiniPlayerManager
import com.pelsavan.playtube.ui.screens.player.PlayerScreen
import com.pelsavan.playtube.ui.screens.player.PlayerViewModel
import com.pelsavan.playtube.ui.theme.PlayTubeTheme
import com.pelsavan.playtube.utils.ConnectivityObserver
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var connectivityObserver: ConnectivityObserver
    @Inject lateinit var miniPlayerManager: MiniPlayerManager

    // Activity-scoped, the same instances NavGraph gets from hiltViewModel(activity).
    val playerViewModel: PlayerViewModel by ViewModelLazy(
        PlayerViewModel::class,
        ViewModelStoreProducer(this),
        ViewModelFactoryProducer(this),
        ViewModelExtrasProducer(null, this)
    )
    /**
     * Both delegates create their view model on first access. With a null extras producer,
     * ViewModelExtrasFallbackProducer falls back to activity.defaultViewModelCreationExtras.
     */
    val mainViewModel: MainViewModel by ViewModelLazy(
        MainViewModel::class,
        ViewModelStoreFallbackProducer(this),
        ViewModelFactoryFallbackProducer(this),
        ViewModelExtrasFallbackProducer(null, this)
    )

    /** A VIEW or SEND intent waiting until onboarding is done and the graph can take it. */
    val pendingDeepLink = MutableStateFlow<Intent?>(null)

    /**
     * Created as a property because the result API requires registration before the activity is
     * started.
     */
    val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The manifest starts on the splash theme.
        setTheme(R.style.Theme_PlayTube)
        super.onCreate(savedInstanceState)
        // Runs before setContent so content draws behind the system bars; the scaffold padding and
        // navigationBarsPadding below keep controls clear of them.
        enableEdgeToEdge()
        // A recreated activity has handled its launch intent already.
        if (savedInstanceState == null) acceptDeepLink(intent)
        setContent { PlayTubeTheme { MainContent() } }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of the activity's intent see this link, not
        // the launch intent.
        setIntent(intent)
        acceptDeepLink(intent)
    }

    private fun acceptDeepLink(intent: Intent?) {
        // Other actions, such as a plain launcher start, and a null intent leave any pending link
        // untouched. A newer link overwrites one that has not been consumed, because the flow
        // holds a single value.
        if (intent?.action == Intent.ACTION_VIEW || intent?.action == Intent.ACTION_SEND) {
            pendingDeepLink.value = intent
        }
    }

    /** Opens a link's video in the player, or its channel, playlist or search screen. */
    fun handleDeepLink(intent: Intent, navController: NavHostController) {
        // SEND carries the link as shared text and VIEW carries it as the data URI; if that value
        // is missing, the method returns without doing anything.
        val text = when (intent.action) {
            Intent.ACTION_SEND -> intent.getStringExtra(Intent.EXTRA_TEXT)
            else -> intent.dataString
        } ?: return
        // Three outcomes are possible: play a video, open a screen, or log the link when parsing
        // yields null.
        when (val target = parseDeepLink(text)) {
            is DeepLinkTarget.Video -> playerViewModel.loadVideo(
                VideoItem(id = target.videoId, title = "", thumbnailUrl = "", uploaderName = "")
            )
            is DeepLinkTarget.Screen -> {
                // The screen shows above the mini player, as when the player itself leaves for a screen.
                playerViewModel.collapse()
                // launchSingleTop reuses the destination if it is already on top instead of
                // stacking a copy.
                navController.navigate(target.destination) { launchSingleTop = true }
            }
            null -> Log.w(TAG, "Unrecognised link: $text")
        }
    }

    companion object {
        private const val TAG = "MainActivity"
        /**
         * Fixes the NavigationBar height in PlayTubeBottomBar.
         */
        val BOTTOM_BAR_HEIGHT = 64.dp

        /** Stands in for a route while the player overlay is expanded (updateBarsVisibility looks for it). */
        private const val PLAYER_ROUTE = "Player"
    }

    @Composable
    private fun MainContent() {
        // Captured so effects and listeners below get the Activity rather than the composable's
        // receiver scope.
        val activity = this
        val navController = rememberNavController()
        // This value is null while the preference is still loading, which is why it is handled as
        // a tri-state.
        val onboardingCompleted by mainViewModel.isOnboardingCompleted.collectAsState()
        // Chosen once the preference is read; finishing onboarding later navigates, it does not reset the graph.
        val startDestination = remember(onboardingCompleted != null) {
            onboardingCompleted?.let { if (it) Destination.Home else Destination.Onboarding }
        }
        if (startDestination == null) {
            // An empty surface avoids flashing the onboarding screen. The early return also skips
            // every effect below, so deep links stay pending until loading ends.
            Surface(Modifier.fillMaxSize()) { }
            return
        }

        val uiState by mainViewModel.uiState.collectAsState()
        val playlistSelection by mainViewModel.playlistSelectionState.collectAsState()
        val localPlaylists by mainViewModel.localPlaylists.collectAsState()
        // Kept as a State object instead of a delegate so showOfflineBanner can read the live
        // value while it runs.
        val isOffline = mainViewModel.isOffline.collectAsState()
        val showBanner = remember { mutableStateOf(false) }
        // Saveable, unlike the banner flag, so an open offline dialog survives recreation.
        var showOfflineDialog by rememberSaveable { mutableStateOf(false) }
        val currentVideo by miniPlayerManager.currentVideo.collectAsState()
        val isExpanded by miniPlayerManager.isExpanded.collectAsState()
        // The player counts as expanded only with a video loaded; isExpanded by itself is not
        // enough.
        val playerExpanded = currentVideo != null && isExpanded
        val shouldCloseApp by playerViewModel.sleepTimerManager.shouldCloseApp.collectAsState()

        val backStackEntry by navController.currentBackStackEntryAsState()
        val currentRoute = backStackEntry?.destination?.route
        // The route string is parsed into a Destination once per route change, not on every
        // recomposition.
        val currentDestination = remember(currentRoute) { currentRoute?.toDestination() }
        // Links wait for the graph's first entry and while the interests screen is still showing.
        val deepLinksOpen = rememberUpdatedState(
            onboardingCompleted == true && currentDestination != null && currentDestination !is Destination.Onboarding
        )
        val focusManager = LocalFocusManager.current
        val keyboardController = LocalSoftwareKeyboardController.current

        // Re-runs when the route or the expansion changes. While expanded, PLAYER_ROUTE replaces
        // the real route and isMainRoute is forced to false. For example, Home with the player
        // expanded is reported as "Player" and not as a main route.
        LaunchedEffect(currentRoute, playerExpanded) {
            updateBarsVisibility(
                currentRoute = if (playerExpanded) PLAYER_ROUTE else currentRoute,
                activity = activity,
                isMainRoute = !playerExpanded && currentDestination?.isTopLevel() == true,
                isOnboarding = currentDestination is Destination.Onboarding
            )
        }
        LaunchedEffect(currentDestination) {
            // Once onboarding hands over to Home, Home becomes the graph's start, so the bottom
            // bar's popUpTo(start) finds an entry on the back stack.
            if (startDestination == Destination.Onboarding && currentDestination == Destination.Home) {
                // This is done only when the first start was Onboarding and Home has just
                // appeared; a first start of Home never needs it.
                navController.graph.setStartDestination(Destination.Home)
            }
        }
        // Restarts the collector each time the gate flips. The collector gets the State itself, so
        // it reads the current gate value instead of the one captured at launch.
        LaunchedEffect(deepLinksOpen.value) { collectDeepLinks(activity, deepLinksOpen, navController) }
        // Going offline opens the dialog and reconnecting closes it, each time the flag changes.
        LaunchedEffect(isOffline.value) {
            showOfflineDialog = isOffline.value
            showOfflineBanner(isOffline, showBanner)
        }
        // Runs once when this part of the composition first enters, which happens only after the
        // preference has loaded.
        LaunchedEffect(Unit) { requestNotificationPermission(activity) }
        // Re-launched on every change of the sleep-timer flag, including its first value.
        LaunchedEffect(shouldCloseApp) { closeAppOnSleepTimer(activity) }
        // Runs whenever the player expands or collapses.
        LaunchedEffect(playerExpanded) { clearFocusOnExpand(playerExpanded, focusManager, keyboardController) }
        DisposableEffect(activity) {
            val listener = KeepScreenOnListener(activity)
            // Added once per activity. RemovePlayerListenerEffect supplies the onDispose result
            // that takes the listener back off.
            playerViewModel.player.addListener(listener)
            RemovePlayerListenerEffect(activity, listener)
        }
        DisposableEffect(activity) {
            // Syncs the current mode first, because the listener below only fires on later
            // configuration changes, such as entering or leaving picture-in-picture.
            mainViewModel.setPipMode(activity.isInPictureInPictureMode)
            val listener = Consumer<Configuration> { mainViewModel.setPipMode(activity.isInPictureInPictureMode) }
            activity.addOnConfigurationChangedListener(listener)
            RemoveConfigListenerEffect(activity, listener)
        }
        // If the token or builder throws, the failure is logged and disposal does nothing.
        // Otherwise the pending controller future goes to ReleaseControllerFutureEffect for
        // disposal.
        DisposableEffect(activity) {
            // The controller keeps PlaybackService's session bound while the window lives.
            val future = runCatching {
                val token = SessionToken(activity, ComponentName(activity, PlaybackService::class.java))
                MediaController.Builder(activity, token).buildAsync()
            }.onFailure { Log.w(TAG, "No media session service", it) }.getOrNull()
            if (future != null) ReleaseControllerFutureEffect(future) else onDispose { }
        }

        // Empty unless a collapsed video is loaded.
        val miniPlayerSlot: @Composable (Modifier) -> Unit =
            if (currentVideo != null && !isExpanded) {
                { modifier -> MiniPlayer(playerViewModel, modifier) }
            } else {
                // A shared empty slot is used when no video is loaded or the player is expanded,
                // so nothing stacks above the tab bar.
                ComposableSingletonsMainActivityKt.emptyMiniPlayerSlot
            }

        // Children are drawn in order, so the offline banner sits above the scaffold and the full
        // player covers both.
        Box(Modifier.fillMaxSize()) {
            Scaffold(
                bottomBar = {
                    Column {
                        miniPlayerSlot(Modifier.fillMaxWidth())
                        // The tab bar grows and shrinks in height while the mini player above it
                        // stays in place.
                        AnimatedVisibility(
                            visible = uiState.isBarsVisible,
                            enter = expandVertically(),
                            exit = shrinkVertically()
                        ) {
                            Surface(tonalElevation = 3.dp) {
                                // Padding goes inside the Surface so its tint extends under the
                                // navigation bar while the tabs sit above it.
                                Box(Modifier.navigationBarsPadding()) { PlayTubeBottomBar(navController) }
                            }
                        }
                    }
                }
            ) { padding ->
                Box(
                    Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .consumeWindowInsets(padding)
                ) {
                    // Screens report bar visibility through the callback, and MainViewModel stores
                    // it for uiState.isBarsVisible.
                    NavGraph(
                        navController = navController,
                        startDestination = startDestination,
                        onBarsVisibilityChange = mainViewModel::setBarsVisibility
                    )
                }
            }

            // Pinned to the top over the content; tapping it reopens the offline dialog.
            OfflineBanner(
                visible = showBanner.value,
                onClick = { showOfflineDialog = true },
                modifier = Modifier.align(Alignment.TopCenter)
            )

            // In picture-in-picture the window shows the video alone.
            if (currentVideo != null && (isExpanded || uiState.isInPipMode)) {
                // Also shown in picture-in-picture while collapsed, because the PiP window must
                // show the video.
                PlayerScreen(
                    viewModel = playerViewModel,
                    onChannelClick = { navController.navigate(Destination.Channel(it)) },
                    onAddToPlaylistClick = { mainViewModel.showPlaylistSelection(it) },
                    modifier = Modifier.fillMaxSize(),
                    isInPipMode = uiState.isInPipMode
                )
            }
        }

        // Going to Downloads collapses the player first so the screen is not hidden under the
        // overlay.
        if (showOfflineDialog) {
            OfflineDialog(
                onGoToDownloads = {
                    showOfflineDialog = false
                    playerViewModel.collapse()
                    navController.navigate(Destination.Downloads) { launchSingleTop = true }
                },
                onDismiss = { showOfflineDialog = false }
            )
        }
        // Composed on every pass; the state passed in carries the visibility flag and the target
        // video.
        PlaylistSelectionDialog(
            state = playlistSelection,
            playlists = localPlaylists,
            onTogglePlaylist = mainViewModel::togglePlaylist,
            onCreatePlaylist = mainViewModel::createPlaylist,
            onDismiss = mainViewModel::hidePlaylistSelection
        )
    }
}

@Composable
fun PlayTubeBottomBar(navController: NavHostController) {
    // There are four tabs. Search starts with an empty query.
    val bottomTabs = listOf(
        Triple(
            Destination.Home,
            Icons.Default.Home,
            stringResource(R.string.tab_for_you)
        ),
        Triple(
            Destination.Subscriptions,
            Icons.Default.Subscriptions,
            stringResource(R.string.subscriptions)
        ),
        Triple(
            Destination.Search(""),
            Icons.Default.Search,
            stringResource(R.string.search)
        ),
        Triple(
            Destination.Library,
            Icons.Default.LibraryMusic,
            stringResource(R.string.library)
        )
    )

    NavigationBar(
        modifier = Modifier.height(MainActivity.BOTTOM_BAR_HEIGHT),
        containerColor = Color.Transparent,
        tonalElevation = 0.dp
    ) {
        // The bar reads the back stack itself, so it recomposes on route changes independently of
        // MainContent.
        val backStackEntry by navController.currentBackStackEntryAsState()
        val currentRoute = backStackEntry?.destination?.route
        val currentDestination = remember(currentRoute) {
            currentRoute?.toDestination()
        }

        bottomTabs.forEach { (destination, icon, label) ->
            val isSelected = currentDestination?.javaClass == destination.javaClass
            // Remembered per controller and destination so each item keeps a stable click lambda.
            val onClick = remember(navController, destination) {
                {
                    navController.navigate(destination) {
                        // Pops to the graph's start and saves each tab's stack, so a tab can be
                        // restored. For example, going Home to Library, then into a Library
                        // screen, then to Search saves Library's stack, and tapping Library again
                        // restores it.
                        popUpTo(navController.graph.findStartDestination().id) {
                            saveState = true
                        }
                        // Tapping the selected tab again does not push a duplicate.
                        launchSingleTop = true
                        restoreState = true
                    }
                }
            }
            NavigationBarItem(
                selected = isSelected,
                onClick = onClick,
                icon = {
                    Icon(
                        imageVector = icon,
                        modifier = Modifier
                            .size(20.dp)
                            .offset(y = 2.dp),
                        contentDescription = null
                    )
                },
                label = {
                    Text(
                        modifier = Modifier.offset(y = (-2).dp),
                        text = label,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            )
        }
    }
}
