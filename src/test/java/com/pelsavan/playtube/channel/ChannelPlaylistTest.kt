/*
 * Builds ChannelViewModel and PlaylistViewModel by hand from use cases over the Fixture's
 * repositories, then drives them as a screen would: load, page, toggle and remove. Each step polls
 * the view model through await until the expected value shows up. Stored rows are then checked
 * through the Fixture's library and database.
 */
package com.pelsavan.playtube.channel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.domain.usecase.DownloadVideoUseCase
import com.pelsavan.playtube.domain.usecase.GetChannelDetailsUseCase
import com.pelsavan.playtube.domain.usecase.GetPlaylistDetailsUseCase
import com.pelsavan.playtube.domain.usecase.GetVideoStreamsUseCase
import com.pelsavan.playtube.domain.usecase.IsPlaylistFavoriteUseCase
import com.pelsavan.playtube.domain.usecase.IsSubscribedUseCase
import com.pelsavan.playtube.domain.usecase.TogglePlaylistFavoriteUseCase
import com.pelsavan.playtube.domain.usecase.ToggleFavoriteUseCase
import com.pelsavan.playtube.domain.usecase.ToggleSubscriptionUseCase
import com.pelsavan.playtube.search.Fixture
import com.pelsavan.playtube.search.await
import com.pelsavan.playtube.ui.screens.channel.ChannelUiState
import com.pelsavan.playtube.ui.screens.channel.ChannelViewModel
import com.pelsavan.playtube.ui.screens.playlist.PlaylistUiState
import com.pelsavan.playtube.ui.screens.playlist.PlaylistViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Against the stand-in (pages of 3 items): the channel page and remote and local playlists. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ChannelPlaylistTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own Fixture, closed in
     * tearDown.
     */
    private val f = Fixture()

    @After
    fun tearDown() = f.close()

    /**
     * Both playlist tests use this wiring, so the remote and local paths run through the same view
     * model.
     */
    private fun playlistVm() = PlaylistViewModel(
        GetPlaylistDetailsUseCase(f.videoRepo), GetVideoStreamsUseCase(f.videoRepo), DownloadVideoUseCase(f.downloads),
        TogglePlaylistFavoriteUseCase(f.library), IsPlaylistFavoriteUseCase(f.library), ToggleFavoriteUseCase(f.library),
        f.library, f.videoRepo, f.downloads,
    )

    /**
     * Returns null until the state is Success, so an await block built on it keeps polling.
     */
    private fun PlaylistViewModel.videoIds() = (uiState.value as? PlaylistUiState.Success)?.details?.videos?.map { it.id }

    @Test
    fun channelShowsVideosAndPlaylistsPagesAndSubscribes() {
        val vm = ChannelViewModel(
            GetChannelDetailsUseCase(f.videoRepo), IsSubscribedUseCase(f.library), ToggleSubscriptionUseCase(f.library),
            f.library, f.videoRepo, ToggleFavoriteUseCase(f.library), GetVideoStreamsUseCase(f.videoRepo), DownloadVideoUseCase(f.downloads),
        )
        // The test only reads isSubscribed.value; this collector in the view model's scope keeps
        // the flow running so those reads change.
        vm.viewModelScope.launch { vm.isSubscribed.collect {} }
        // load takes a full channel URL, while the stored subscription is checked below under the
        // bare id.
        vm.load("https://www.youtube.com/channel/UCwildNatureFilms0000001")
        val details = await("channel") { (vm.uiState.value as? ChannelUiState.Success)?.details }
        assertEquals("Wild Nature", details.name)
        assertEquals(listOf("wnLions001a", "wnOcean002b", "wnBirds003c"), details.videos.map { it.id })
        assertEquals(listOf("PLwildNatureBest01"), details.playlists.map { it.id })

        vm.loadNextPage()
        // Waiting for exactly four videos shows that the next page was appended to the first
        // rather than replacing it.
        await("next page") { (vm.uiState.value as ChannelUiState.Success).details.videos.takeIf { it.size == 4 } }

        vm.toggleSubscription()
        // takeIf turns false into null, so await keeps polling until the toggle lands.
        await("subscribed") { vm.isSubscribed.value.takeIf { it } }
        // Stored under the bare id, as search and the feed use it.
        assertEquals(listOf("UCwildNatureFilms0000001"), runBlocking { f.library.getSubscriptions().first() }.map { it.channelId })
        // A second toggle removes the subscription again.
        vm.toggleSubscription()
        await("unsubscribed") { vm.isSubscribed.value.takeIf { !it } }
    }

    @Test
    fun remotePlaylistListsItsVideosAndIsFavourited() {
        val vm = playlistVm()
        vm.viewModelScope.launch { vm.isPlaylistFavorite.collect {} }
        vm.load("PLwildNatureBest01")
        // The playlist's own order differs from the channel page's order.
        assertEquals(listOf("wnOcean002b", "wnLions001a", "wnBirds003c"), await("playlist") { vm.videoIds() })
        vm.loadMore()
        await("next page") { vm.videoIds()?.takeIf { it.size == 4 } }

        vm.togglePlaylistFavorite()
        await("favourite") { vm.isPlaylistFavorite.value.takeIf { it } }
        // single() also fails unless exactly one favourite row exists.
        assertEquals("Best of Wild Nature", runBlocking { f.db.playlistFavoriteDao().getAllOnce() }.single().title)
    }

    @Test
    fun localPlaylistListsItsVideoAndRemovingItEmptiesIt() {
        val video = VideoItem(id = "wnLions001a", title = "Lions", thumbnailUrl = "", uploaderName = "Wild Nature")
        // What the save-to-playlist dialog does: create, then tick the playlist for the video.
        val id = runBlocking { f.library.createLocalPlaylist("Road trip").also { f.library.addVideoToLocalPlaylist(it, video) } }
        val vm = playlistVm()
        // The "local:" prefix makes the view model load the stored playlist with this id instead
        // of a remote one.
        vm.load("local:$id")
        assertEquals(listOf("wnLions001a"), await("local playlist") { vm.videoIds()?.takeIf { it.isNotEmpty() } })
        assertEquals("Road trip", (vm.uiState.value as PlaylistUiState.Success).details.title)

        // After removal the state stays Success with an empty list, which is what the next wait
        // accepts.
        vm.removeFromPlaylist(video)
        await("emptied") { vm.videoIds()?.takeIf { it.isEmpty() } }
    }
}
