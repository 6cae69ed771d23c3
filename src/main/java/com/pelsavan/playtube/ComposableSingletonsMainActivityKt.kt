package com.pelsavan.playtube

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

/**
 * ComposableSingletons for MainActivity
 * Holds the constant composable lambdas (icon, labels and button contents) used in MainActivity.
 */
internal object ComposableSingletonsMainActivityKt {

    /**
     * Draws nothing and ignores the modifier it receives, so whatever slot it fills stays empty.
     */
    @Suppress("ktlint")
    val lambda_1520723929: @Composable (modifier: Modifier) -> Unit = {}

    /**
     * The RowScope receiver lets these fill button content slots, which lay children out in a row.
     */
    @Suppress("ktlint")
    val lambda_2065740714: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.go_to_downloads))
    }

    @Suppress("ktlint")
    val lambda_2043202663: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.close))
    }

    /**
     * A null content description marks the icon as decorative, so accessibility services skip it.
     */
    @Suppress("ktlint")
    val lambda_1295857309: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.WifiOff, contentDescription = null)
    }

    /**
     * Resolved through stringResource during composition, so the text follows the current locale
     * and configuration.
     */
    @Suppress("ktlint")
    val lambda_1430439998: @Composable () -> Unit = {
        Text(text = stringResource(R.string.no_internet))
    }

    @Suppress("ktlint")
    val lambda_1565022687: @Composable () -> Unit = {
        Text(text = stringResource(R.string.offline_dialog_text))
    }

    /**
     * Literal text, so it stays the same in every locale.
     */
    @Suppress("ktlint")
    val lambda_2137182213: @Composable RowScope.() -> Unit = {
        Text(text = "Create")
    }

    @Suppress("ktlint")
    val lambda_1050222663: @Composable RowScope.() -> Unit = {
        Text(text = "Cancel")
    }

    @Suppress("ktlint")
    val lambda_1331291500: @Composable () -> Unit = {
        Text(text = "Create New Playlist")
    }

    @Suppress("ktlint")
    val lambda_2016158936: @Composable () -> Unit = {
        Text(text = "Playlist name")
    }
}
