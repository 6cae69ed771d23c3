package com.pelsavan.playtube

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.session.MediaController
import com.google.common.util.concurrent.ListenableFuture

/**
 * Effect disposal handle that releases the MediaController future, cancelling it if not yet
 * connected or releasing the controller if it has.
 */
internal class ReleaseControllerFutureEffect(
    private val controllerFuture: ListenableFuture<MediaController>
) : DisposableEffectResult {
    override fun dispose() {
        MediaController.releaseFuture(controllerFuture)
    }
}
