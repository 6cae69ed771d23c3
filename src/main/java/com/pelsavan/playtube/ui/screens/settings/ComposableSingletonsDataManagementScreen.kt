/*
 * Holds ready-made composable lambdas for the data and backup screen: a bold title, a back arrow
 * icon and two dismiss labels. As vals on an object, each lambda is built once and the same
 * instance is reused.
 */
package com.pelsavan.playtube.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

// Static composable lambdas used by the data management screen.
internal object ComposableSingletonsDataManagementScreen {

    val dataBackupTitle: @Composable () -> Unit = {
        Text(text = "Data & Backup", fontWeight = FontWeight.Bold)
    }

    val backNavigationIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back"
        )
    }

    /**
     * The RowScope receiver lets this lambda fill content slots typed RowScope.() -> Unit, such as
     * a Material3 button's content.
     */
    val resultDismissLabel: @Composable RowScope.() -> Unit = {
        Text("Dismiss")
    }

    val errorDismissLabel: @Composable RowScope.() -> Unit = {
        Text("Dismiss")
    }
}
