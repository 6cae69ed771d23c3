package com.pelsavan.playtube.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PlaylistFavoriteDao {
    @Query("SELECT * FROM playlist_favorites ORDER BY timestamp DESC")
    fun getAll(): Flow<List<PlaylistFavoriteEntity>>

    @Query("SELECT * FROM playlist_favorites ORDER BY timestamp DESC")
    suspend fun getAllOnce(): List<PlaylistFavoriteEntity>

    @Query("SELECT EXISTS(SELECT 1 FROM playlist_favorites WHERE playlistId = :playlistId)")
    fun isFavorite(playlistId: String): Flow<Boolean>

    @Query("SELECT EXISTS(SELECT 1 FROM playlist_favorites WHERE playlistId = :playlistId)")
    suspend fun exists(playlistId: String): Boolean

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(playlist: PlaylistFavoriteEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(playlists: List<PlaylistFavoriteEntity>)

    @Query("DELETE FROM playlist_favorites WHERE playlistId = :playlistId")
    suspend fun delete(playlistId: String)
}
