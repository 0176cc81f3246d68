/*
 * One playlist channel row; id 0 lets Room generate the key, and new channels start unfavorited.
 */
package com.example.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "channel_items")
data class Channel(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val url: String,
    val logoUrl: String?,
    val groupName: String,
    val isFavorite: Boolean = false
)
