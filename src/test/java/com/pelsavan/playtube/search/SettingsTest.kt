/*
 * Checks that settings written through SettingsViewModel are read back by a new instance. It also
 * checks that UpdateViewModel's manual check reports the newer release served by the local video
 * service. tearDown resets the DataStore values these tests change, since those values outlive a
 * test in the JVM.
 */
package com.pelsavan.playtube.search

import android.app.Application
import com.pelsavan.playtube.data.repository.UpdateRepositoryImpl
import com.pelsavan.playtube.di.NetworkModule
import com.pelsavan.playtube.ui.screens.settings.SettingsViewModel
import com.pelsavan.playtube.ui.screens.settings.UpdateState
import com.pelsavan.playtube.ui.screens.settings.UpdateViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class SettingsTest {
    private lateinit var f: Fixture

    @Before
    fun setUp() {
        f = Fixture()
    }

    @After
    fun tearDown() {
        runBlocking { f.prefs.setIncognitoMode(false); f.prefs.setPlaybackSpeed(1f) }
        f.close()
    }

    /**
     * Each call builds a new view model, so a second one can only see values persisted to
     * preferences.
     */
    private fun settingsVm() = SettingsViewModel(f.prefs, f.downloads, f.library)

    @Test
    fun changedSettingsSurviveANewViewModel() {
        settingsVm().apply { setIncognito(true); setPlaybackSpeed(1.5f) }
        val again = settingsVm()
        // Both values arrive asynchronously from preferences, so each is awaited separately.
        await("incognito") { again.incognito.value.takeIf { it } }
        await("speed") { again.playbackSpeed.value.takeIf { it == 1.5f } }
    }

    @Test
    fun updateCheckFindsTheNewerRelease() {
        // Auto-update is turned off before the view model is built, and the state is expected to
        // stay Idle until checkForUpdates.
        runBlocking { f.prefs.setAutoUpdateEnabled(false) }
        val vm = UpdateViewModel(UpdateRepositoryImpl(NetworkModule.provideHttpClient(f.okHttp)), f.prefs)
        assertEquals(UpdateState.Idle, vm.state.value)
        vm.checkForUpdates()
        // Skips Checking and Idle, so any other outcome ends the wait. The cast below then fails
        // on anything but Available.
        val found = await("update") { vm.state.value.takeIf { it !is UpdateState.Checking && it != UpdateState.Idle } }
        assertTrue((found as UpdateState.Available).info.version.endsWith("1.4.0"))
        runBlocking { f.prefs.setAutoUpdateEnabled(true) }
    }
}
