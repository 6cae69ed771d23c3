/*
 * Holds ready-made composable lambdas for the settings screen: titles, a back icon, dialog texts,
 * button labels and a list spacer. As vals on an object, each lambda is built once and the same
 * instance is passed to any slot that takes it. The receiver type of each val decides which slots
 * accept it.
 */
package com.pelsavan.playtube.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Static composable lambdas used by the settings screen.
internal object ComposableSingletonsSettingsScreen {

    val okLabel: @Composable RowScope.() -> Unit = {
        Text("OK")
    }

    val aboutDeveloperTitle: @Composable () -> Unit = {
        Text("About Developer")
    }

    /**
     * The embedded newline makes this single Text render as two lines.
     */
    val aboutDeveloperText: @Composable () -> Unit = {
        Text("Developed by Jordan Example Lee\nStudent & Developer of Open-Source Applications.")
    }

    val settingsTitle: @Composable () -> Unit = {
        Text(text = "Settings", fontWeight = FontWeight.Bold)
    }

    val backNavigationIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back"
        )
    }

    /**
     * Places the text, a 4 dp gap and a 16 dp icon side by side in the row. The icon's
     * contentDescription is null, so accessibility services skip it and rely on the text.
     */
    val downloadFromGitHubLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Download from GitHub", fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.width(4.dp))
        Icon(
            imageVector = Icons.AutoMirrored.Filled.OpenInNew,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }

    /**
     * The LazyItemScope receiver means it can only be used as a lazy list item, where it adds 16
     * dp of empty space.
     */
    val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }

    val confirmLabel: @Composable RowScope.() -> Unit = {
        Text("Confirm")
    }

    val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }
}
