/*
 * Drives MainActivity through the Compose test rule, against the real database and a MockWebServer
 * proxy. The proxy serves SAMPLE at the default URL and a one-channel other.m3u. Every test begins
 * once the launch load shows City News. The tests then check the playlist labels, search, category
 * chips, the selection card, the favorites tab, the save and refresh messages, and the theme
 * colors in light system mode.
 */
package com.example.ui

import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.data.DEFAULT_URL
import com.example.data.SAMPLE
import com.example.data.freshDatabase
import com.example.data.playlistHost
import com.example.ui.theme.SparkBlack
import com.example.ui.theme.SparkCrimson
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var host: MockWebServer

    /**
     * Order 0 wraps the activity rule: the database is emptied and the proxy set before
     * MainActivity starts its launch load, and the host shuts down only after the activity rule
     * has finished.
     */
    @get:Rule(order = 0)
    val hostRule = object : ExternalResource() {
        override fun before() {
            freshDatabase()
            host = playlistHost("/tv/tv.m3u" to SAMPLE, "/other.m3u" to "#EXTM3U\n#EXTINF:-1,Other One\nhttp://stream/other\n")
        }

        override fun after() = host.shutdown()
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Polls the merged tree for up to 10 seconds; waitUntil throws on timeout.
     */
    private fun waitForText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun gone(text: String) = rule.onNodeWithText(text).assertDoesNotExist()

    @Before
    fun waitForLaunchLoad() = waitForText("City News")

    @Test
    fun launchShowsThePlaylistAndItsChannels() {
        // The freshly emptied database holds no URL, yet the launch load ends with DEFAULT_URL
        // shown as the playlist.
        rule.onNodeWithText("Playlist: $DEFAULT_URL").assertIsDisplayed()
        rule.onNodeWithText("Last updated:", substring = true).assertIsDisplayed()
        listOf("Plain", "Unknown Channel", "City News", "Live").forEach { rule.onNodeWithText(it).assertIsDisplayed() }
    }

    @Test
    fun searchFiltersByName() {
        // Uppercase NEWS still finds City News, so matching ignores case. Live and Plain, whose
        // names lack the text, drop out.
        rule.onNode(hasSetTextAction() and hasText("Search")).performTextInput("NEWS")
        waitForText("City News")
        gone("Live")
        gone("Plain")
    }

    @Test
    fun categoryFiltersByGroup() {
        // Sports appears both as a chip and as Live's group line. The chip row comes first in the
        // tree, so onFirst clicks the chip.
        rule.onAllNodesWithText("Sports").onFirst().performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Live").assertIsDisplayed()
        gone("City News")
        rule.onNodeWithText("All").performClick()
        waitForText("City News")
    }

    @Test
    fun selectedChannelShowsAndClears() {
        // Selecting a row opens the card, the only place the stream URL appears.
        rule.onNodeWithText("City News").performClick()
        rule.onNodeWithText("http://stream/news").assertIsDisplayed()
        rule.onNodeWithText("Close").performClick()
        gone("http://stream/news")
    }

    @Test
    fun favoriteShowsAmongFavorites() {
        // The first ☆ belongs to Plain, which comes first in group-then-name order.
        rule.onAllNodesWithText("☆").onFirst().performClick()
        waitForText("★")
        rule.onNodeWithText("Favorites").performClick()
        rule.onNodeWithText("Plain").assertIsDisplayed()
        gone("City News")
    }

    @Test
    fun saveShowsItsStatus() {
        val field = rule.onNode(hasSetTextAction() and hasText("M3U URL"))
        field.performTextInput("http://playlist.example/other.m3u")
        rule.onNodeWithText("Save").performClick()
        waitForText("Playlist saved and parsed successfully!")
        waitForText("Other One")
        // A new view model, as after a restart, refreshes the saved URL rather than the default
        val fetched = host.requestCount
        // Clearing the store before recreate drops the old view model, so the recreated activity
        // builds a new one, and its launch load runs again.
        rule.activity.viewModelStore.clear()
        rule.activityRule.scenario.recreate()
        // Waits for a request beyond those already counted, then skips the earlier ones.
        // takeRequest returns requests in arrival order and blocks until one is available.
        rule.waitUntil(10_000) { host.requestCount > fetched }
        repeat(fetched) { host.takeRequest() }
        assertEquals("GET http://playlist.example/other.m3u HTTP/1.1", host.takeRequest().requestLine)
        // field is a matcher, so it finds the text field again in the recreated activity.
        field.performTextReplacement("http://playlist.example/missing.m3u")
        rule.onNodeWithText("Save").performClick()
        // The failed save shows the repository's message behind a prefix, and the previous catalog
        // stays on screen.
        waitForText("Error updating URL: Failed to fetch M3U file: HTTP 404")
        rule.onNodeWithText("Other One").assertIsDisplayed()
    }

    @Test
    fun refreshShowsItsStatus() {
        rule.onNodeWithText("Refresh").performClick()
        waitForText("Playlist refresh triggered!")
    }

    @Test
    @Config(qualifiers = "+notnight")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun themeStaysSparkDarkInLightSystemMode() {
        // "+notnight" puts the system in light mode. The screen is still expected to paint
        // SparkBlack at its bottom-left pixel and SparkCrimson in the Save button, four pixels
        // below its top edge.
        val screen = rule.onRoot().captureToImage().asAndroidBitmap()
        assertEquals(SparkBlack.toArgb(), screen.getPixel(0, screen.height - 1))
        val save = rule.onNodeWithText("Save").captureToImage().asAndroidBitmap()
        assertEquals(SparkCrimson.toArgb(), save.getPixel(save.width / 2, 4))
    }
}
