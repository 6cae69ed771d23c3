/*
 * Drives SubscriptionsFeedViewModel against the Fixture with two channels subscribed in setUp. The
 * tests check the merged order, and filtering to one channel and paging it. They also check that a
 * view model made after the thorough search builds its feed without asking for channel details.
 * The last test checks that the cached feed shows while a new refresh is held back. Wrappers made
 * with Kotlin delegation count or block getChannelDetails and pass every other call through.
 */
package com.pelsavan.playtube.channel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.domain.model.ChannelDetails
import com.pelsavan.playtube.domain.repository.VideoRepository
import com.pelsavan.playtube.domain.usecase.DownloadVideoUseCase
import com.pelsavan.playtube.domain.usecase.GetVideoStreamsUseCase
import com.pelsavan.playtube.domain.usecase.ToggleFavoriteUseCase
import com.pelsavan.playtube.search.Fixture
import com.pelsavan.playtube.search.await
import com.pelsavan.playtube.ui.screens.subscriptions.SubscriptionsFeedViewModel
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The feed of two subscribed stand-in channels (first page: 3 + 2 videos). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class SubscriptionsFeedTest {
    private lateinit var f: Fixture
    /**
     * Both channels' first pages merged newest first, with the two channels' videos interleaved.
     */
    private val newestFirst = listOf("ckKotlin05e", "wnBirds003c", "wnLions001a", "ckCompose6f", "wnOcean002b")

    @Before
    fun setUp() {
        // Each test gets a fresh Fixture, and both subscriptions are stored before any view model
        // exists.
        f = Fixture()
        // The thorough search runs once per process; each test is a fresh start.
        SubscriptionsFeedViewModel.isThoroughSearchDone = false
        runBlocking {
            f.library.subscribe(SubscriptionEntity(channelId = "UCwildNatureFilms0000001", name = "Wild Nature"))
            f.library.subscribe(SubscriptionEntity(channelId = "UCcodeKitchenDev00000002", name = "Code Kitchen"))
        }
    }

    @After
    fun tearDown() = f.close()

    /**
     * The collector started in viewModelScope keeps uiState flowing while the tests read
     * uiState.value.
     */
    private fun feedVm(videos: VideoRepository = f.videoRepo) = SubscriptionsFeedViewModel(
        f.library, videos, ToggleFavoriteUseCase(f.library), GetVideoStreamsUseCase(videos), DownloadVideoUseCase(f.downloads),
    ).also { vm -> vm.viewModelScope.launch { vm.uiState.collect {} } }

    private fun SubscriptionsFeedViewModel.ids() = uiState.value.activeFeed.videos.map { it.id }

    /**
     * Five videos alone are not enough, since the cached feed can already hold five while the
     * search still runs, as the last test shows.
     */
    private fun awaitFullFeed(vm: SubscriptionsFeedViewModel) =
        await("full feed") { vm.uiState.value.takeIf { !it.isThoroughSearching && it.activeFeed.videos.size == 5 } }

    @Test
    fun feedHoldsBothChannelsNewestFirst() {
        val vm = feedVm()
        awaitFullFeed(vm)
        assertEquals(newestFirst, vm.ids())
        assertEquals(2, vm.uiState.value.subscriptions.size)
    }

    @Test
    fun bubbleShowsOnlyItsChannelAndLoadsMore() {
        val vm = feedVm()
        awaitFullFeed(vm)
        // Selecting a channel narrows activeFeed to that channel's videos.
        vm.selectChannel("UCwildNatureFilms0000001")
        assertEquals(listOf("wnBirds003c", "wnLions001a", "wnOcean002b"), await("channel feed") { vm.ids().takeIf { it.size == 3 } })
        vm.loadMore()
        // loadMore fetches that channel's next page, whose one video lands at the end.
        assertEquals("wnForest04d", await("next page") { vm.ids().takeIf { it.size == 4 } }.last())
        // null returns to the merged feed, which is back to five videos.
        vm.selectChannel(null)
        assertEquals(newestFirst, await("all again") { vm.ids().takeIf { it.size == 5 } })
    }

    @Test
    fun newScreenAfterTheSearchAsksForNoChannelAgain() {
        // This first view model runs the thorough search, which the next view model is expected to
        // rely on.
        awaitFullFeed(feedVm())
        val asked = AtomicInteger()
        // Every VideoRepository call goes to f.videoRepo, and getChannelDetails calls are also
        // counted.
        val counted = object : VideoRepository by f.videoRepo {
            override suspend fun getChannelDetails(channelId: String) =
                f.videoRepo.getChannelDetails(channelId).also { asked.incrementAndGet() }
        }
        val vm = feedVm(counted)
        await("subscriptions") { vm.uiState.value.subscriptions.takeIf { it.size == 2 } }
        // Room's list has reached the view model; a fetch, were there one, starts at once.
        Thread.sleep(300)
        await("cached feed") { vm.ids().takeIf { it == newestFirst } }
        // Zero calls means the second screen built its feed without any channel fetch.
        assertEquals(0, asked.get())
    }

    @Test
    fun secondStartShowsTheCachedFeedBeforeTheRefresh() {
        awaitFullFeed(feedVm())
        // Clearing the flag makes the next view model refresh again, as on a new process start.
        SubscriptionsFeedViewModel.isThoroughSearchDone = false
        val gate = CompletableDeferred<Unit>()
        // getChannelDetails suspends until the gate completes, which holds the refresh open.
        val held = object : VideoRepository by f.videoRepo {
            override suspend fun getChannelDetails(channelId: String): ChannelDetails {
                gate.await()
                return f.videoRepo.getChannelDetails(channelId)
            }
        }
        val vm = feedVm(held)
        // The refresh is held back, yet the feed is already there, from the cache.
        await("cached feed") { vm.uiState.value.takeIf { it.isThoroughSearching && it.activeFeed.videos.size == 5 } }
        assertEquals(newestFirst, vm.ids())
        // Releasing the gate lets the held refresh finish.
        gate.complete(Unit)
        awaitFullFeed(vm)
        // The refreshed feed keeps the same order as the cached one.
        assertEquals(newestFirst, vm.ids())
    }
}
