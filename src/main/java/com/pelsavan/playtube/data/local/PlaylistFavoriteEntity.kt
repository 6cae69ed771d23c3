package com.pelsavan.playtube.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pelsavan.playtube.domain.model.PlaylistItem

/** A saved (favourite) remote playlist. */
@Entity(tableName = "playlist_favorites")
data class PlaylistFavoriteEntity(
    @PrimaryKey
    val playlistId: String,
    val title: String,
    val thumbnailUrl: String = "",
    val uploaderName: String = "",
    val uploaderUrl: String? = null,
    val streamCount: Long = 0L,
    val timestamp: Long = System.currentTimeMillis()
) {
    companion object {
        val `$stable`: Int get() = 0

        fun from(playlist: PlaylistItem) = PlaylistFavoriteEntity(
            playlistId = playlist.id,
            title = playlist.title,
            thumbnailUrl = playlist.thumbnailUrl,
            uploaderName = playlist.uploaderName,
            uploaderUrl = playlist.uploaderUrl,
            streamCount = playlist.streamCount
        )
    }
}
