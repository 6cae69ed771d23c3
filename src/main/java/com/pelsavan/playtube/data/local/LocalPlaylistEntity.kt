package com.pelsavan.playtube.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A playlist kept on the device; its videos are rows of [LocalPlaylistVideoEntity].
 * thumbnailUrl and videoCount summarise those rows and are refreshed on every add or remove.
 */
@Entity(tableName = "local_playlists")
data class LocalPlaylistEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val name: String,
    val thumbnailUrl: String? = null,
    val videoCount: Int = 0,
    val createdAt: Long = System.currentTimeMillis()
) {
    companion object {
        val `$stable`: Int get() = 0
    }
}
