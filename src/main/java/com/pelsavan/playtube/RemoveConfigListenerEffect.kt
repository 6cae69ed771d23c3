/*
 * Effect disposal handle that unregisters the given configuration-change consumer from the
 * activity, so it stops firing once the effect leaves composition.
 */
package com.pelsavan.playtube

import android.content.res.Configuration
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.util.Consumer

internal class RemoveConfigListenerEffect(
    private val activity: MainActivity,
    private val consumer: Consumer<Configuration>
) : DisposableEffectResult {
    override fun dispose() {
        activity.removeOnConfigurationChangedListener(consumer)
    }
}
