/*
 * Runs ChannelRepository against the real database and a MockWebServer set as the HTTP proxy, so
 * requests for playlist.example reach that server. Each test starts from a seeded or empty
 * catalog. Together they check a successful replacement, two failed updates and a refresh with no
 * saved URL.
 */
package com.example.data

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelRepositoryTest {
    private lateinit var db: AppDatabase
    private lateinit var repository: ChannelRepository

    @Before
    fun setUp() {
        db = freshDatabase()
        repository = ChannelRepository(db)
    }

    private fun oldCatalog() = runBlocking {
        db.channelDao().insertChannels(listOf(
            Channel(name = "Old News", url = "http://stream/news", logoUrl = null, groupName = "Old", isFavorite = true),
            Channel(name = "Gone", url = "http://stream/gone", logoUrl = null, groupName = "Old", isFavorite = true)
        ))
    }

    @Test
    fun updatePlaylistUrlReplacesTheCatalogAndKeepsFavorites() = runBlocking {
        oldCatalog()
        val host = playlistHost("/tv/tv.m3u" to SAMPLE)

        assertEquals(Result.success(Unit), repository.updatePlaylistUrl(DEFAULT_URL))

        // Through a proxy, the request line carries the absolute URL.
        assertEquals("GET $DEFAULT_URL HTTP/1.1", host.takeRequest().requestLine)
        // The list is sorted by group, then name. City News comes back as a favorite because its
        // URL matched an old favorite, while Gone, which is absent from SAMPLE, is dropped. The
        // title "Scores, Live" yields the name Live, an empty group title falls back to General,
        // and the bare URL with no #EXTINF line gives no channel.
        assertEquals(
            listOf(
                listOf("Plain", "General", null, false),
                listOf("Unknown Channel", "General", null, false),
                listOf("City News", "News", "http://logo/news.png", true),
                listOf("Live", "Sports", null, false)
            ),
            repository.allChannels.first().map { listOf(it.name, it.groupName, it.logoUrl, it.isFavorite) }
        )
        val config = repository.playlistConfig.first()!!
        assertEquals(DEFAULT_URL, config.m3uUrl)
        assertFalse(config.isUpdating)
        host.shutdown()
    }

    @Test
    fun failedUpdatesKeepTheCatalog() = runBlocking {
        oldCatalog()
        val host = playlistHost("/empty.m3u" to "#EXTM3U\n")

        // The dispatcher answers 404 for a path it does not serve. The updating flag is still
        // cleared, and both old channels stay.
        val notFound = repository.updatePlaylistUrl("http://playlist.example/missing.m3u")
        assertEquals("Failed to fetch M3U file: HTTP 404", notFound.exceptionOrNull()?.message)
        assertFalse(repository.playlistConfig.first()!!.isUpdating)
        assertEquals(2, repository.getChannelCount())

        // An empty playlist still saves its URL as the config, yet the old channels remain, sorted
        // by name within the group Old.
        val empty = repository.updatePlaylistUrl("http://playlist.example/empty.m3u")
        assertEquals("The playlist returned no playable channels.", empty.exceptionOrNull()?.message)
        val config = repository.playlistConfig.first()!!
        assertEquals("http://playlist.example/empty.m3u" to false, config.m3uUrl to config.isUpdating)
        assertEquals(listOf("Gone", "Old News"), repository.allChannels.first().map { it.name })
        host.shutdown()
    }

    @Test
    fun refreshWithoutSavedUrlFetchesNothing() = runBlocking {
        // Without a saved URL the refresh fails before any request reaches the host.
        val host = playlistHost("/tv/tv.m3u" to SAMPLE)
        assertEquals("No M3U URL configured yet.", repository.refreshPlaylistOnLaunch().exceptionOrNull()?.message)
        assertEquals(0, host.requestCount)
        host.shutdown()
    }
}
