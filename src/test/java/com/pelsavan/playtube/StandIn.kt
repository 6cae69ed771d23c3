package com.pelsavan.playtube

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import com.pelsavan.playtube.services.PlaybackService
import com.sun.net.httpserver.HttpServer
import org.robolectric.Robolectric
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import videoservice.VideoService
import java.io.File

object StandIn {
    private var service: ServiceController<PlaybackService>? = null

    /** Starts the stand-in video service (stubs/video-service) on a free port and points the app at it. */
    fun start(): HttpServer {
        val server = VideoService.start(0, File("stubs/video-service/catalog.json"))
        VideoService.pointAppAt(server.address.port)
        bindPlaybackService()
        return server
    }

    /** Robolectric doesn't bind services by itself: hand MediaController the real PlaybackService's binder. */
    private fun bindPlaybackService() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = Intent(MediaSessionService.SERVICE_INTERFACE).setClassName(app, PlaybackService::class.java.name)
        // media3 keeps sessions in a static map: the previous test's session goes first.
        service?.destroy()
        val binder = Robolectric.buildService(PlaybackService::class.java, intent).create().also { service = it }.get().onBind(intent)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java), binder)
    }
}
