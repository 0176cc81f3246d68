/*
 * Playlist settings row; id defaults to 1, the only id PlaylistConfigDao reads or updates.
 */
package com.example.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "playlist_config")
data class PlaylistConfig(
    @PrimaryKey val id: Int = 1, // Just one main playlist
    val m3uUrl: String,
    val lastUpdated: Long,
    val isUpdating: Boolean = false
)
