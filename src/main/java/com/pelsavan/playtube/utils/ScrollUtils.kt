/*
 * Watches vertical user drags in a nested scroll and decides when something should be hidden or
 * shown. It sums drag deltas, calls the callback only when the visibility actually changes, and
 * consumes no scroll.
 */
package com.pelsavan.playtube.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

@Composable
fun rememberScrollVisibilityConnection(
    onVisibilityChange: (Boolean) -> Unit
): NestedScrollConnection {
    // Signed sum of y-deltas since the last reset, kept outside the keyed remember so a new
    // callback keeps it.
    val scrollOffset = remember { mutableFloatStateOf(0f) }
    // Stops the callback from repeating the same value on every threshold crossing.
    var isCurrentlyVisible by remember { mutableStateOf(true) }

    return remember(onVisibilityChange) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (source == NestedScrollSource.UserInput) {
                    val delta = available.y
                    scrollOffset.floatValue += delta

                    // Hiding needs 50 px of upward drag and showing needs 30 px of downward drag;
                    // for example, deltas -20, -20 and -15 reach -55 and hide.
                    if (scrollOffset.floatValue < -50f) {
                        if (isCurrentlyVisible) {
                            onVisibilityChange(false)
                            isCurrentlyVisible = false
                        }
                        scrollOffset.floatValue = 0f
                    } else if (scrollOffset.floatValue > 30f) {
                        if (!isCurrentlyVisible) {
                            onVisibilityChange(true)
                            isCurrentlyVisible = true
                        }
                        scrollOffset.floatValue = 0f
                    }

                    // Reset the accumulated offset when the scroll direction reverses
                    if ((delta > 0 && scrollOffset.floatValue < 0f) || (delta < 0 && scrollOffset.floatValue > 0f)) {
                        scrollOffset.floatValue = 0f
                    }
                }

                // Consumes nothing, so the child still scrolls by the full delta.
                return Offset.Zero
            }
        }
    }
}
