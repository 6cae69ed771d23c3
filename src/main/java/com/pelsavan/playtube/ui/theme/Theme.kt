/*
 * Wraps content in Material 3 with the system light or dark scheme, both using one red as primary.
 */
package com.pelsavan.playtube.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val Red = Color(0xFFE53935)

@Composable
fun PlayTubeTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    // Only primary is overridden; every other color keeps the Material default.
    val colors = if (darkTheme) darkColorScheme(primary = Red) else lightColorScheme(primary = Red)
    MaterialTheme(colorScheme = colors, content = content)
}
