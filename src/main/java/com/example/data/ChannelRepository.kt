package com.example.data

import androidx.room.withTransaction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class ChannelRepository(private val database: AppDatabase) {
    private val channelDao = database.channelDao()
    private val configDao = database.playlistConfigDao()

    val allChannels: Flow<List<Channel>> = channelDao.getAllChannels()
    val favoriteChannels: Flow<List<Channel>> = channelDao.getFavoriteChannels()
    val playlistConfig: Flow<PlaylistConfig?> = configDao.getConfigFlow()

    /**
     * Updates favorite status of a channel
     */
    suspend fun updateFavorite(channelId: Long, isFav: Boolean): Unit = withContext(Dispatchers.IO) {
        channelDao.updateFavorite(channelId, isFav)
    }

    /**
     * Get current saved M3U URL
     */
    suspend fun getActiveUrl(): String? = withContext(Dispatchers.IO) {
        configDao.getConfig()?.m3uUrl
    }

    /**
     * Update playlist from a new URL. Keeps existing favorites intact (matches by URL).
     */
    suspend fun updatePlaylistUrl(url: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // Update config status to updating
            // Saved before the fetch, so playlistConfig observers see isUpdating = true while the
            // download runs. The id is always 1.
            val newConfig = PlaylistConfig(id = 1, m3uUrl = url, lastUpdated = System.currentTimeMillis(), isUpdating = true)
            configDao.saveConfig(newConfig)

            // Fetch and Parse
            val parsedChannels = M3uParser.parseFromUrl(url)
            // An empty result returns early, leaving the stored channels untouched, though the new
            // URL stays saved.
            if (parsedChannels.isEmpty()) {
                // Revert updating status
                configDao.saveConfig(newConfig.copy(isUpdating = false))
                return@withContext Result.failure(Exception("The playlist returned no playable channels."))
            }

            // Preserve favorite marker
            val existingFavorites = channelDao.getFavoriteUrls().toSet()
            val channelsWithFavMarkers = parsedChannels.map { channel ->
                if (existingFavorites.contains(channel.url)) channel.copy(isFavorite = true) else channel
            }

            // Clear old catalog & save new
            database.withTransaction {
                channelDao.clearAllChannels()
                channelDao.insertChannels(channelsWithFavMarkers)
            }

            // Update config complete status
            configDao.saveConfig(PlaylistConfig(id = 1, m3uUrl = url, lastUpdated = System.currentTimeMillis(), isUpdating = false))
            Result.success(Unit)
        } catch (e: Exception) {
            // Any exception from the fetch, the parse or the database clears isUpdating, so the
            // flag is not left set after a failure.
            configDao.updateUpdatingStatus(false)
            Result.failure(e)
        }
    }

    /**
     * On launch, refreshes the active online playlist from saved URL
     */
    suspend fun refreshPlaylistOnLaunch(): Result<Unit> = withContext(Dispatchers.IO) {
        val config = configDao.getConfig()
        val url = config?.m3uUrl
        // A blank URL is treated like a missing one, and no fetch is attempted.
        if (url.isNullOrBlank()) {
            return@withContext Result.failure(Exception("No M3U URL configured yet."))
        }
        updatePlaylistUrl(url)
    }

    /**
     * Counts stored channels
     */
    suspend fun getChannelCount(): Int = withContext(Dispatchers.IO) {
        channelDao.getChannelCount()
    }
}
