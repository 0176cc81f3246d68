/*
 * Reads and writes channel rows: the Flow queries emit again whenever channel_items changes, while
 * the suspend calls run once against the current table.
 */
package com.example.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ChannelDao {
    @Query("SELECT * FROM channel_items ORDER BY groupName ASC, name ASC")
    fun getAllChannels(): Flow<List<Channel>>

    @Query("SELECT * FROM channel_items WHERE isFavorite = 1 ORDER BY name ASC")
    fun getFavoriteChannels(): Flow<List<Channel>>

    @Query("SELECT COUNT(*) FROM channel_items")
    suspend fun getChannelCount(): Int

    /**
     * REPLACE makes a channel whose id already exists overwrite that row; channels with id 0 get
     * fresh generated ids.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChannels(channels: List<Channel>)

    @Query("DELETE FROM channel_items")
    suspend fun clearAllChannels()

    /**
     * Updates no row if channelId does not exist.
     */
    @Query("UPDATE channel_items SET isFavorite = :isFav WHERE id = :channelId")
    suspend fun updateFavorite(channelId: Long, isFav: Boolean)

    /**
     * Only URLs come back, so callers match favorites by URL rather than by id.
     */
    @Query("SELECT url FROM channel_items WHERE isFavorite = 1")
    suspend fun getFavoriteUrls(): List<String>
}
