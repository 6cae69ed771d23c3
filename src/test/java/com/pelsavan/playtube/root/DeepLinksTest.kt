/*
 * Checks which shared texts parseDeepLink turns into a video or screen target and which it rejects
 * with null. The screen targets are built from the app's navigation Destination types.
 */
package com.pelsavan.playtube.root

import android.app.Application
import com.pelsavan.playtube.DeepLinkTarget.Screen
import com.pelsavan.playtube.DeepLinkTarget.Video
import com.pelsavan.playtube.parseDeepLink
import com.pelsavan.playtube.ui.navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinksTest {
    @Test
    fun readsEachLinkForm() {
        // Query parameters other than v, such as the t timestamp, leave the result as the bare
        // video id.
        assertEquals(Video("abc"), parseDeepLink("https://www.youtube.com/watch?v=abc&t=5"))
        // A link is still found inside surrounding text, and short youtu.be links carry the id as
        // their path.
        assertEquals(Video("abc"), parseDeepLink("Look at this https://youtu.be/abc"))
        assertEquals(Video("abc"), parseDeepLink("https://m.youtube.com/shorts/abc"))
        assertEquals(Screen(Destination.Playlist("PL1")), parseDeepLink("https://www.youtube.com/playlist?list=PL1"))
        // The channel target keeps the channel's base URL and drops the trailing videos tab.
        assertEquals(Screen(Destination.Channel("https://www.youtube.com/channel/UC1")),
            parseDeepLink("https://www.youtube.com/channel/UC1/videos"))
        assertEquals(Screen(Destination.Channel("https://www.youtube.com/@name")), parseDeepLink("https://www.youtube.com/@name"))
        assertEquals(Screen(Destination.Search("cats")), parseDeepLink("https://www.youtube.com/results?search_query=cats"))
        // Text that is not a link becomes a search for that text, trimmed of its outer spaces.
        assertEquals(Screen(Destination.Search("lofi beats")), parseDeepLink("  lofi beats "))
    }

    @Test
    fun ignoresWhatItCannotOpen() {
        assertNull(parseDeepLink("https://www.youtube.com/feed/library"))
        // A watch page without v, and a search with an empty search_query, give null rather than
        // an empty id or query.
        assertNull(parseDeepLink("https://www.youtube.com/watch"))
        assertNull(parseDeepLink("https://www.youtube.com/results?search_query="))
        assertNull(parseDeepLink("   "))
    }
}
