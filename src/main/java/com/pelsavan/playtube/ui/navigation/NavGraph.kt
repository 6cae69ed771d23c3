/*
 * Builds the app's navigation host. It maps each Destination route to its screen, gives each
 * screen its view models and navigation callbacks, and picks the animation for every move between
 * screens. The player, library and main view models belong to the hosting activity, so every
 * screen shares one instance of each. Screen-specific view models belong to the back stack entry.
 * A video tap never navigates; it passes the video to the shared player view model. Each enter and
 * pop-enter transition calls onBarsVisibilityChange(true), so bars hidden by a screen reappear on
 * the next screen shown.
 */
package com.pelsavan.playtube.ui.navigation

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.unit.IntOffset
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.pelsavan.playtube.MainViewModel
import com.pelsavan.playtube.ui.screens.channel.ChannelScreen
import com.pelsavan.playtube.ui.screens.channel.ChannelViewModel
import com.pelsavan.playtube.ui.screens.history.HistoryScreen
import com.pelsavan.playtube.ui.screens.home.HomeScreen
import com.pelsavan.playtube.ui.screens.home.HomeViewModel
import com.pelsavan.playtube.ui.screens.library.DownloadsScreen
import com.pelsavan.playtube.ui.screens.library.LibraryScreen
import com.pelsavan.playtube.ui.screens.library.LibraryViewModel
import com.pelsavan.playtube.ui.screens.onboarding.InterestsSelectionScreen
import com.pelsavan.playtube.ui.screens.onboarding.OnboardingViewModel
import com.pelsavan.playtube.ui.screens.player.PlayerViewModel
import com.pelsavan.playtube.ui.screens.playlist.PlaylistScreen
import com.pelsavan.playtube.ui.screens.playlist.PlaylistViewModel
import com.pelsavan.playtube.ui.screens.search.SearchScreen
import com.pelsavan.playtube.ui.screens.search.SearchViewModel
import com.pelsavan.playtube.ui.screens.settings.DataManagementScreen
import com.pelsavan.playtube.ui.screens.settings.DataManagementViewModel
import com.pelsavan.playtube.ui.screens.settings.SettingsScreen
import com.pelsavan.playtube.ui.screens.settings.SettingsViewModel
import com.pelsavan.playtube.ui.screens.settings.UpdateViewModel
import com.pelsavan.playtube.ui.screens.subscriptions.SubscriptionFeedScreen
import com.pelsavan.playtube.ui.screens.subscriptions.SubscriptionsFeedViewModel
import com.pelsavan.playtube.ui.screens.subscriptions.SubscriptionsScreen

// ──────────────────────────────────────────────────────────────────────────────
// Nav Graph — with cinematic transitions
// ──────────────────────────────────────────────────────────────────────────────

@Composable
fun NavGraph(
    navController: NavHostController,
    startDestination: Destination = Destination.Home,
    onBarsVisibilityChange: (visible: Boolean) -> Unit,
) {
    // The activity supplies a ViewModel store that lives longer than any back stack entry. The
    // cast throws if this composable is not hosted in a ComponentActivity.
    val activity = LocalActivity.current as ComponentActivity
    // Scoping this to the activity means every screen's onVideoClick feeds the same player, and
    // playback state survives navigation between screens.
    val playerVm: PlayerViewModel = hiltViewModel(viewModelStoreOwner = activity)
    // Home, Subscriptions, Library, Downloads, Channel, History and Search all receive this one
    // instance. Library and Downloads use it as their main view model, so changes made on one of
    // these screens show on the others.
    val libraryVm: LibraryViewModel = hiltViewModel(viewModelStoreOwner = activity)
    // The Home, Subscriptions, Library, Downloads, History, Channel and Playlist screens send
    // save-to-playlist requests through this shared instance.
    val mainVm: MainViewModel = hiltViewModel(viewModelStoreOwner = activity)

    /** Critically damped spring used for the slide transitions */
    val springSpec = spring<IntOffset>(
        dampingRatio = Spring.DampingRatioNoBouncy,
        stiffness = Spring.StiffnessMediumLow,
    )

    // The transition lambdas treat a move as a tab switch only when both routes resolve through
    // toDestination and isTopLevel. A null or unresolved route counts as deep navigation, so it
    // slides. The enter lambda calls onBarsVisibilityChange as a side effect each time the
    // transition is computed, not once per navigation. Forward moves slide toward Start with a 200
    // ms fade. Pops slide toward End with a longer 300 ms fade, so going back reads as reversing
    // the push.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        enterTransition = {
            onBarsVisibilityChange(true)

            val initialDest = initialState.destination.route?.toDestination()
            val targetDest = targetState.destination.route?.toDestination()
            val isTabSwitch = initialDest?.isTopLevel() == true && targetDest?.isTopLevel() == true

            if (isTabSwitch) {
                // Tab switch: simple quick fade without scale
                fadeIn(animationSpec = tween(200, easing = FastOutSlowInEasing))
            } else {
                // Deep navigation: slide from right + fade
                slideIntoContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.Start,
                    animationSpec = springSpec,
                ) + fadeIn(animationSpec = tween(200))
            }
        },
        exitTransition = {
            val initialDest = initialState.destination.route?.toDestination()
            val targetDest = targetState.destination.route?.toDestination()
            val isTabSwitch = initialDest?.isTopLevel() == true && targetDest?.isTopLevel() == true

            if (isTabSwitch) {
                // Tab switch: quick fade out
                fadeOut(animationSpec = tween(200, easing = FastOutSlowInEasing))
            } else {
                // Exit forward: slide left + fade
                slideOutOfContainer(
                    towards = AnimatedContentTransitionScope.SlideDirection.Start,
                    animationSpec = springSpec,
                ) + fadeOut(animationSpec = tween(200))
            }
        },
        popEnterTransition = {
            onBarsVisibilityChange(true)
            // Pop back: slide from left + longer fade
            slideIntoContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.End,
                animationSpec = springSpec,
            ) + fadeIn(animationSpec = tween(300))
        },
        popExitTransition = {
            // Pop exit: slide right + fade
            slideOutOfContainer(
                towards = AnimatedContentTransitionScope.SlideDirection.End,
                animationSpec = springSpec,
            ) + fadeOut(animationSpec = tween(300))
        },
    ) {
        // ── Main tabs ──────────────────────────────────────────────
        composable<Destination.Home> {
            // Without an explicit owner, hiltViewModel scopes to this Home back stack entry. The
            // view model therefore lives only as long as that entry stays on the back stack.
            val vm: HomeViewModel = hiltViewModel()
            HomeScreen(
                viewModel = vm,
                libraryViewModel = libraryVm,
                onBarsVisibilityChange = onBarsVisibilityChange,
                onVideoClick = { video -> playerVm.loadVideo(video) },
                onChannelClick = { channelUrl -> navController.navigate(Destination.Channel(channelUrl)) },
                onRequestSaveToPlaylist = { video -> mainVm.showPlaylistSelection(video) },
                onDownloadsClick = {
                    navController.navigate(Destination.Downloads) {
                        // Tapping Downloads again while it is already on top reuses that entry
                        // instead of stacking a duplicate. Most Downloads links in this graph use
                        // the same option.
                        launchSingleTop = true
                    }
                },
            )
        }
        // Besides the feed, this tab opens the subscriptions list screen; launchSingleTop keeps
        // repeated taps from stacking copies of it.
        composable<Destination.Subscriptions> {
            // The feed view model is per entry, unlike libraryVm, which the screen also receives
            // for shared library state.
            val vm: SubscriptionsFeedViewModel = hiltViewModel()
            SubscriptionFeedScreen(
                viewModel = vm,
                libraryViewModel = libraryVm,
                onBarsVisibilityChange = onBarsVisibilityChange,
                onVideoClick = { video -> playerVm.loadVideo(video) },
                onChannelClick = { channelUrl -> navController.navigate(Destination.Channel(channelUrl)) },
                onRequestSaveToPlaylist = { video -> mainVm.showPlaylistSelection(video) },
                onDownloadsClick = { navController.navigate(Destination.Downloads) { launchSingleTop = true } },
                onManageSubscriptionsClick = { navController.navigate(Destination.SubscriptionsList) { launchSingleTop = true } }
            )
        }
        // This screen has no view model of its own and reads everything from the shared libraryVm.
        // It is always reached by a push, which is why showBackButton is true and back pops the
        // stack.
        composable<Destination.SubscriptionsList> {
            SubscriptionsScreen(
                libraryViewModel = libraryVm,
                onBarsVisibilityChange = onBarsVisibilityChange,
                onBackClick = { navController.popBackStack() },
                onSubscriptionClick = { channelUrl -> navController.navigate(Destination.Channel(channelUrl)) },
                showBackButton = true
            )
        }
        // Library has no per-entry view model. Its history, subscriptions and downloads links all
        // use launchSingleTop, while channel and playlist links push a new entry each time.
        composable<Destination.Library> {
            LibraryScreen(
                viewModel = libraryVm,
                onBarsVisibilityChange = onBarsVisibilityChange,
                onVideoClick = { video -> playerVm.loadVideo(video) },
                onRequestSaveToPlaylist = { video -> mainVm.showPlaylistSelection(video) },
                onChannelClick = { channelUrl -> navController.navigate(Destination.Channel(channelUrl)) },
                onPlaylistClick = { playlistId -> navController.navigate(Destination.Playlist(playlistId)) },
                onHistoryClick = { navController.navigate(Destination.History) { launchSingleTop = true } },
                onSubscriptionsClick = { navController.navigate(Destination.SubscriptionsList) { launchSingleTop = true } },
                onDownloadsClick = { navController.navigate(Destination.Downloads) { launchSingleTop = true } }
            )
        }
        // Downloads is driven by the activity-scoped libraryVm rather than its own view model. It
        // can be reached from the Home, Subscriptions, Library, Channel, Playlist and Search
        // screens.
        composable<Destination.Downloads> {
            DownloadsScreen(
                viewModel = libraryVm,
                onBarsVisibilityChange = onBarsVisibilityChange,
                onBackClick = { navController.popBackStack() },
                onVideoClick = { video -> playerVm.loadVideo(video) },
                onRequestSaveToPlaylist = { video -> mainVm.showPlaylistSelection(video) }
            )
        }
        composable<Destination.Settings> {
            // This instance belongs to the Settings entry, so it is not the SettingsViewModel that
            // History receives.
            val vm: SettingsViewModel = hiltViewModel()
            // The UpdateViewModel is activity-scoped, so Settings and Search share the same
            // instance and its update state.
            val updateVm: UpdateViewModel = hiltViewModel(viewModelStoreOwner = activity)
            SettingsScreen(
                viewModel = vm,
                updateViewModel = updateVm,
                onHistoryClick = { navController.navigate(Destination.History) { launchSingleTop = true } },
                onDataManagementClick = { navController.navigate(Destination.DataManagement) },
                onBackClick = { navController.popBackStack() },
            )
        }
        // DataManagement is reached only from Settings, and back simply pops to it.
        composable<Destination.DataManagement> {
            val vm: DataManagementViewModel = hiltViewModel()
            DataManagementScreen(
                viewModel = vm,
                onBackClick = { navController.popBackStack() },
            )
        }

        // ── Secondary screens ──────────────────────────────────────
        composable<Destination.History> {
            // Being a plain hiltViewModel call, this is a separate SettingsViewModel tied to the
            // History entry. It does not share in-memory state with the Settings screen's
            // instance.
            val vm: SettingsViewModel = hiltViewModel()
            HistoryScreen(
                viewModel = vm,
                libraryViewModel = libraryVm,
                onBarsVisibilityChange = onBarsVisibilityChange,
                onBackClick = { navController.popBackStack() },
                onVideoClick = { video -> playerVm.loadVideo(video) },
                onRequestSaveToPlaylist = { video -> mainVm.showPlaylistSelection(video) },
                onSearchHistoryClick = { navController.navigate(Destination.Search()) {
                    // A Search with no query shows the recent searches. Everything that was above
                    // Home is removed, so back from Search returns to Home.
                    popUpTo(Destination.Home)
                } },
            )
        }

        // toRoute decodes the typed Channel arguments from this entry. Every channel tap pushes a
        // new entry, so each URL on the stack keeps its own ChannelViewModel and its own position
        // in the back stack.
        composable<Destination.Channel> { backStackEntry ->
            val dest = backStackEntry.toRoute<Destination.Channel>()
            // The view model is scoped per entry. Navigating from channel A to channel B and back
            // leaves A's loaded state intact.
            val vm: ChannelViewModel = hiltViewModel()
            ChannelScreen(
                channelUrl = dest.channelUrl,
                viewModel = vm,
                libraryViewModel = libraryVm,
                onBarsVisibilityChange = onBarsVisibilityChange,
                onDownloadsClick = { navController.navigate(Destination.Downloads) { launchSingleTop = true } },
                onBackClick = { navController.popBackStack() },
                onVideoClick = { video -> playerVm.loadVideo(video) },
                onRequestSaveToPlaylist = { video -> mainVm.showPlaylistSelection(video) },
                onPlaylistClick = { playlistId -> navController.navigate(Destination.Playlist(playlistId)) },
            )
        }
        // The playlistId comes from the typed route. It arrives from Library, Channel or Search,
        // and each tap pushes a fresh entry with its own PlaylistViewModel.
        composable<Destination.Playlist> { backStackEntry ->
            val dest = backStackEntry.toRoute<Destination.Playlist>()
            val vm: PlaylistViewModel = hiltViewModel()
            PlaylistScreen(
                playlistId = dest.playlistId,
                viewModel = vm,
                onBarsVisibilityChange = onBarsVisibilityChange,
                onDownloadsClick = { navController.navigate(Destination.Downloads) { launchSingleTop = true } },
                onBackClick = { navController.popBackStack() },
                onVideoClick = { video -> playerVm.loadVideo(video) },
                onRequestSaveToPlaylist = { video -> mainVm.showPlaylistSelection(video) },
            )
        }
        // Search takes an optional query in its route. Destination.Search() with no query, as
        // History sends it, opens the screen without running a search.
        composable<Destination.Search> { backStackEntry ->
            val dest = backStackEntry.toRoute<Destination.Search>()
            // The per-entry view model receives the route's query through the LaunchedEffect
            // below. The effect is keyed on dest.query and skips null or blank values. It is
            // cancelled when the entry leaves composition and launched again when the entry
            // returns, which calls search again with the same query.
            val vm: SearchViewModel = hiltViewModel()
            // Because this lookup uses the activity owner, searchMainVm is the same instance as
            // mainVm above. Save-to-playlist from Search therefore behaves as it does on the other
            // screens.
            val searchMainVm: MainViewModel = hiltViewModel(viewModelStoreOwner = activity)
            val updateVm: UpdateViewModel = hiltViewModel(viewModelStoreOwner = activity)
            // Run the query carried by the route
            LaunchedEffect(dest.query) { dest.query?.takeIf { it.isNotBlank() }?.let { vm.search(it) } }
            // Search can open Settings, and Settings links back to History, so these screens can
            // form a loop. launchSingleTop only stops a duplicate when the target is already on
            // top.
            SearchScreen(
                viewModel = vm,
                mainViewModel = searchMainVm,
                updateViewModel = updateVm,
                libraryViewModel = libraryVm,
                onBarsVisibilityChange = onBarsVisibilityChange,
                onVideoClick = { video -> playerVm.loadVideo(video) },
                onChannelClick = { channelUrl -> navController.navigate(Destination.Channel(channelUrl)) },
                onPlaylistClick = { playlistId -> navController.navigate(Destination.Playlist(playlistId)) },
                onRequestSaveToPlaylist = { video -> searchMainVm.showPlaylistSelection(video) },
                onDownloadsClick = { navController.navigate(Destination.Downloads) { launchSingleTop = true } },
                onSettingsClick = { navController.navigate(Destination.Settings) { launchSingleTop = true } },
                onBackClick = { navController.popBackStack() },
            )
        }

        composable<Destination.Onboarding> {
            // The onboarding view model is per entry and is cleared once the Onboarding entry is
            // removed below.
            val vm: OnboardingViewModel = hiltViewModel()
            InterestsSelectionScreen(
                viewModel = vm,
                onFinish = {
                    navController.navigate(Destination.Home) {
                        // Removing Onboarding together with everything above it means back from
                        // Home cannot return to interest selection. Home then becomes the entry
                        // the user lands on.
                        popUpTo(Destination.Onboarding) { inclusive = true }
                    }
                }
            )
        }
    }
}
