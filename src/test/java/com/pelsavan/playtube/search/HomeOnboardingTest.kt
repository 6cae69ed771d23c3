/*
 * Checks how onboarding choices shape the home feed, using the real repositories from Fixture.
 * Picked interests filter the recommendations, skipping without any interests falls back to
 * trending, and a video marked not interested stays hidden after a refresh. setUp resets the
 * DataStore flags each test depends on, because DataStore keeps them across tests.
 */
package com.pelsavan.playtube.search

import android.app.Application
import com.pelsavan.playtube.ui.screens.home.HomeUiState
import com.pelsavan.playtube.ui.screens.onboarding.OnboardingViewModel
import com.pelsavan.playtube.domain.usecase.UpdateUserInterestsUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class HomeOnboardingTest {
    private lateinit var f: Fixture

    @Before
    fun setUp() {
        f = Fixture()
        // DataStore outlives a test in this JVM: start from the defaults this test relies on.
        runBlocking { f.prefs.setRecommendationsPaused(false); f.prefs.setOnboardingCompleted(false) }
    }

    @After
    fun tearDown() = f.close()

    /**
     * Builds a new home view model on each call, so the feed reflects the interests stored before
     * it.
     */
    private fun feed(): HomeUiState.Success {
        val vm = f.homeVm()
        return await("home feed") { vm.uiState.value as? HomeUiState.Success }
    }

    @Test
    fun pickedInterestsLeadToMatchingFeed() {
        val vm = OnboardingViewModel(f.prefs, UpdateUserInterestsUseCase(f.library, f.prefs))
        // Travel is toggled twice, so it ends unselected, and only Nature and Programming are
        // saved.
        vm.toggle("Nature"); vm.toggle("Programming"); vm.toggle("Travel"); vm.toggle("Travel")
        vm.finish()
        // takeIf turns false into null, so await keeps waiting until finished is true.
        await("onboarding finished") { vm.finished.value.takeIf { it } }
        assertTrue(runBlocking { f.prefs.isOnboardingCompleted().first() })

        val ids = feed().videos.map { it.id }
        // Wild Nature (wn…) and Code Kitchen (ck…) videos match; Travel Light ones (tl…) do not.
        assertTrue(ids.toString(), ids.all { it.startsWith("wn") || it.startsWith("ck") })
        // Both chosen interests must appear, not just one of them.
        assertTrue(ids.toString(), ids.any { it.startsWith("wn") } && ids.any { it.startsWith("ck") })
    }

    @Test
    fun skipWithoutInterestsShowsTrending() {
        val vm = OnboardingViewModel(f.prefs, UpdateUserInterestsUseCase(f.library, f.prefs))
        vm.skip()
        await("onboarding finished") { vm.finished.value.takeIf { it } }
        val trending = runBlocking { f.videoRepo.getTrendingVideos() }.map { it.id }
        // The feed must equal the trending list, in the same order.
        assertEquals(trending, feed().videos.map { it.id })
    }

    @Test
    fun notInterestedStaysOutAfterRefresh() {
        // Seeds the nature interest directly, skipping onboarding, so the feed has a video to
        // mark.
        runBlocking { f.library.addInterests(listOf("nature"), 10) }
        val vm = f.homeVm()
        val video = await("home") { (vm.uiState.value as? HomeUiState.Success)?.videos?.firstOrNull() }
        vm.markNotInterested(video)
        // Waits for the removal before refreshing, so the final check is about what refresh brings
        // back.
        await("video removed") { (vm.uiState.value as? HomeUiState.Success)?.takeIf { s -> s.videos.none { it.id == video.id } } }
        vm.refresh()
        // isRefreshing turning false marks the refresh as done, and the state is read right after.
        await("refreshed") { vm.isRefreshing.value.takeIf { !it } }
        val after = (vm.uiState.value as HomeUiState.Success).videos
        assertTrue(after.isNotEmpty())
        assertFalse(after.any { it.id == video.id })
    }
}
