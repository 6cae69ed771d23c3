/*
 * Tests SearchViewModel against the real search repository and the local video service, through
 * Fixture. It covers suggestions while typing, mixed result kinds across pages, date sorting,
 * subscribing to a channel, the error shown when the server is unreachable, and recent searches.
 * Each test gets a new Fixture and view model. The search-history pause flag is reset before and
 * after each test, since DataStore keeps it across tests.
 */
package com.pelsavan.playtube.search

import android.app.Application
import com.pelsavan.playtube.domain.model.SearchItem
import com.pelsavan.playtube.domain.model.SearchSort
import com.pelsavan.playtube.ui.screens.search.SearchUiState
import com.pelsavan.playtube.ui.screens.search.SearchViewModel
import com.pelsavan.playtube.utils.PlayTubeError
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
class SearchTest {
    private lateinit var f: Fixture
    private lateinit var vm: SearchViewModel

    @Before
    fun setUp() {
        f = Fixture()
        // Reset before the view model is built, so it starts with history recording on.
        runBlocking { f.prefs.setSearchHistoryPaused(false) }
        vm = f.searchVm()
    }

    @After
    fun tearDown() {
        runBlocking { f.prefs.setSearchHistoryPaused(false) }
        f.close()
    }

    /**
     * Returns the first page's items once the state turns Success. Any other state keeps the wait
     * going.
     */
    private fun results(): List<SearchItem> = await("results") { (vm.uiState.value as? SearchUiState.Success)?.items }

    // The stand-in serves four results a page; load more until the last one.
    private fun allResults(): List<SearchItem> {
        var items = results()
        // Waiting for isLoadingMore to be false makes sure each page is merged before the next
        // load is asked for.
        repeat(4) {
            vm.loadMore()
            items = await("next page") { (vm.uiState.value as? SearchUiState.Success)?.takeIf { !it.isLoadingMore }?.items }
        }
        return items
    }

    @Test
    fun typingShowsSuggestions() {
        vm.onQueryChange("ocean")
        // ifEmpty turns an empty list into null, so await keeps polling until suggestions arrive.
        val suggestions = await("suggestions") { vm.suggestions.value.ifEmpty { null } }
        assertEquals(listOf("deep ocean creatures you never knew existed"), suggestions)
        // Clearing the query must clear the suggestions too.
        vm.onQueryChange("")
        await("suggestions cleared") { vm.suggestions.value.takeIf { it.isEmpty() } }
    }

    @Test
    fun resultsHoldVideosChannelAndPlaylistAndSortByDate() {
        vm.search("nature")
        val items = allResults()
        assertEquals(4, items.filterIsInstance<SearchItem.Video>().size)
        assertEquals("Wild Nature", items.filterIsInstance<SearchItem.Channel>().single().name)
        assertEquals(1, items.filterIsInstance<SearchItem.Playlist>().size)

        // Waits until every item is a video, so the channel and playlist are gone from the sorted
        // list.
        vm.setSortOrder(SearchSort.UPLOAD_DATE)
        val dates = await("sorted") {
            (vm.uiState.value as SearchUiState.Success).items.takeIf { list -> list.all { it is SearchItem.Video } }
        }.map { (it as SearchItem.Video).video.rawUploadDate!! }
        // Newest first means the list equals its own descending sort.
        assertEquals(dates.sortedDescending(), dates)
    }

    @Test
    fun subscribingMarksTheChannelAndStoresIt() {
        vm.search("nature")
        val channel = allResults().filterIsInstance<SearchItem.Channel>().single()
        // A fresh in-memory database holds no subscriptions, so the channel starts unsubscribed.
        assertFalse(channel.isSubscribed)
        vm.toggleSubscription(channel)
        // Waits for the UI state to mark the channel, then checks the database separately.
        await("subscribed") {
            (vm.uiState.value as SearchUiState.Success).items.filterIsInstance<SearchItem.Channel>().singleOrNull { it.isSubscribed }
        }
        val subs = runBlocking { f.library.getSubscriptions().first() }
        // Exactly one subscription is stored, under the channel's id.
        assertEquals(listOf("UCwildNatureFilms0000001"), subs.map { it.channelId })
    }

    @Test
    fun unreachableServiceShowsAnErrorAndKeepsTheQuery() {
        // Stopping the server before the search makes every request fail.
        f.server.stop(0)
        vm.search("nature")
        val error = await("error") { vm.uiState.value as? SearchUiState.Error }
        assertTrue(error.error is PlayTubeError.Network)
        // The query is kept after the error, ready for a retry.
        assertEquals("nature", vm.query.value)
    }

    @Test
    fun blankQueryShowsRecentSearchesUnlessPaused() {
        vm.search("nature")
        results()
        vm.submit("")
        // Checked at once, without await, so a blank submit must return to Initial synchronously.
        assertEquals(SearchUiState.Initial, vm.uiState.value)
        // The earlier search is recorded once in history.
        await("history") { vm.searchHistory.value.singleOrNull()?.takeIf { it.query == "nature" } }

        // With history paused, ocean is searched but not recorded.
        runBlocking { f.prefs.setSearchHistoryPaused(true) }
        vm.submit("ocean")
        results()
        vm.submit("")
        // Read without waiting: ocean is absent and nature remains.
        assertEquals(listOf("nature"), vm.searchHistory.value.map { it.query })
    }
}
