package com.pelsavan.playtube

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.pelsavan.playtube.ui.navigation.Destination
import com.pelsavan.playtube.ui.navigation.toDestination

@Composable
fun PlayTubeBottomBar(navController: NavHostController) {
    // Search uses an empty query so the tab opens a blank search.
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
        // Observing the back stack as state recomposes the bar whenever navigation changes the
        // current entry.
        val backStackEntry by navController.currentBackStackEntryAsState()
        val currentRoute = backStackEntry?.destination?.route
        // Route parsing reruns only when the route string changes.
        val currentDestination = remember(currentRoute) {
            currentRoute?.let { it.toDestination() }
        }

        bottomTabs.forEach { (destination, icon, label) ->
            val isSelected = currentDestination?.javaClass == destination.javaClass
            // Remembered per destination so each item keeps the same click lambda across
            // recompositions.
            val onClick = remember(navController, destination) {
                {
                    navController.navigate(destination) {
                        // Popping to the start destination stops the back stack growing with each
                        // tab switch; saveState keeps the popped tabs' state.
                        popUpTo(navController.graph.findStartDestination().id) {
                            saveState = true
                        }
                        // Tapping the current tab again does not push a duplicate entry.
                        launchSingleTop = true
                        // Brings back the state saved when this tab was last popped.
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
