/*
 * Effect cleanup that undoes fullscreen: when the context is an Activity, it unlocks the screen
 * orientation and shows the system bars again.
 */
package com.pelsavan.playtube.ui.screens.player

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

class FullscreenDisposableEffect(
    private val context: Context,
    private val view: View
) : DisposableEffectResult {
    override fun dispose() {
        (context as? Activity)?.let { activity ->
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            // This step is skipped when the activity has no window; the bars return through the
            // insets controller bound to this window and view.
            activity.window?.let { window ->
                WindowCompat.getInsetsController(window, view).show(WindowInsetsCompat.Type.systemBars())
            }
        }
    }
}
