package com.pelsavan.playtube.ui.screens.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Shared composable content used by the interests selection screen.
 */
object ComposableSingletonsInterestsSelectionScreenKt {
    /**
     * Label of the "Skip" text button.
     */
    internal val skipButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "Skip", fontWeight = FontWeight.Bold)
    }
}
