/*
 * Checks both DAOs against the app's real database, rebuilt empty before each test. The first test
 * covers channel ordering, null logos, favorite flags and clearing; the second covers saving the
 * playlist config row, updating its flag and replacing it.
 */
package com.example.data

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private lateinit var db: AppDatabase

    @Before
    fun setUp() {
        db = freshDatabase()
    }

    @Test
    fun channelsAreStoredOrderedCountedAndMarked() = runBlocking {
        val dao = db.channelDao()
        dao.insertChannels(listOf(
            Channel(name = "Beta", url = "http://s/b", logoUrl = null, groupName = "News"),
            Channel(name = "Alpha", url = "http://s/a", logoUrl = "http://l/a.png", groupName = "News"),
            Channel(name = "Zulu", url = "http://s/z", logoUrl = null, groupName = "Movies")
        ))
        val all = dao.getAllChannels().first()
        // Movies sorts before News, then names sort within News, giving Zulu, Alpha, Beta.
        assertEquals(listOf("Zulu", "Alpha", "Beta"), all.map { it.name })
        assertEquals(listOf(null, "http://l/a.png", null), all.map { it.logoUrl })
        assertEquals(3, ChannelRepository(db).getChannelCount())

        // all is Zulu, Alpha, Beta, so these calls mark Beta and Zulu and leave Alpha unmarked.
        // The last call aims one past the highest id and must change nothing.
        dao.updateFavorite(all[2].id, true)
        dao.updateFavorite(all[0].id, true)
        dao.updateFavorite(all[1].id, false)
        dao.updateFavorite(all.maxOf { it.id } + 1, true)
        assertEquals(listOf("Beta", "Zulu"), dao.getFavoriteChannels().first().map { it.name })
        assertEquals(setOf("http://s/b", "http://s/z"), dao.getFavoriteUrls().toSet())
        // The update past the last id added no row.
        assertEquals(3, dao.getAllChannels().first().size)

        dao.clearAllChannels()
        assertEquals(0, dao.getChannelCount())
        assertEquals(emptyList<String>(), dao.getFavoriteUrls())
    }

    @Test
    fun configRowIsSavedReadAndFlagged() = runBlocking {
        val dao = db.playlistConfigDao()
        // With no config row yet, the flag update has nothing to change, so both reads still give
        // null.
        dao.updateUpdatingStatus(true)
        assertNull(dao.getConfig())
        assertNull(dao.getConfigFlow().first())

        dao.saveConfig(PlaylistConfig(m3uUrl = "http://a/1.m3u", lastUpdated = 5, isUpdating = true))
        dao.updateUpdatingStatus(false)
        // Saved without an id, the row reads back with id 1, and the flag update changed only
        // isUpdating.
        assertEquals(PlaylistConfig(1, "http://a/1.m3u", 5, false), dao.getConfigFlow().first())

        dao.saveConfig(PlaylistConfig(m3uUrl = "http://a/2.m3u", lastUpdated = 6, isUpdating = true))
        // The second save also gets id 1, so it replaces the row rather than adding another.
        assertEquals(PlaylistConfig(1, "http://a/2.m3u", 6, true), dao.getConfig())
    }
}
