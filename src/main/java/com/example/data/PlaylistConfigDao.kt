/*
 * Reads and writes the settings row with id 1; getConfig returns null until a row is saved, and
 * saveConfig overwrites any existing row.
 */
package com.example.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PlaylistConfigDao {
    @Query("SELECT * FROM playlist_config WHERE id = 1")
    suspend fun getConfig(): PlaylistConfig?

    @Query("SELECT * FROM playlist_config WHERE id = 1")
    fun getConfigFlow(): Flow<PlaylistConfig?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveConfig(config: PlaylistConfig)

    /**
     * Changes nothing if no config row exists yet.
     */
    @Query("UPDATE playlist_config SET isUpdating = :updating WHERE id = 1")
    suspend fun updateUpdatingStatus(updating: Boolean)
}
