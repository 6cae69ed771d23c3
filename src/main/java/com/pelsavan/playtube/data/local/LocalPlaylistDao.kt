/*
 * Manages the on-device playlists and the rows that place a video in a playlist. Playlist rows
 * keep a cached count and cover, and refreshSummary rebuilds them from the video rows, so call it
 * after any insertVideo, deleteVideo or deleteVideos for that playlist.
 */
package com.pelsavan.playtube.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface LocalPlaylistDao {
    @Query("SELECT * FROM local_playlists ORDER BY createdAt DESC")
    fun getAll(): Flow<List<LocalPlaylistEntity>>

    @Query("SELECT * FROM local_playlists ORDER BY createdAt DESC")
    suspend fun getAllOnce(): List<LocalPlaylistEntity>

    /**
     * Emits null once the playlist is deleted.
     */
    @Query("SELECT * FROM local_playlists WHERE id = :id")
    fun getById(id: Int): Flow<LocalPlaylistEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(playlist: LocalPlaylistEntity): Long

    /**
     * Removes only the playlist row. Its video rows stay until deleteVideos is called for the same
     * id.
     */
    @Query("DELETE FROM local_playlists WHERE id = :id")
    suspend fun delete(id: Int)

    /**
     * Ascending addedAt lists videos oldest first, in the order they were added.
     */
    @Query("SELECT * FROM local_playlist_videos WHERE playlistId = :playlistId ORDER BY addedAt")
    fun getVideos(playlistId: Int): Flow<List<LocalPlaylistVideoEntity>>

    @Query("SELECT * FROM local_playlist_videos")
    suspend fun getAllVideosOnce(): List<LocalPlaylistVideoEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideo(video: LocalPlaylistVideoEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideos(videos: List<LocalPlaylistVideoEntity>)

    @Query("DELETE FROM local_playlist_videos WHERE playlistId = :playlistId AND videoId = :videoId")
    suspend fun deleteVideo(playlistId: Int, videoId: String)

    @Query("DELETE FROM local_playlist_videos WHERE playlistId = :playlistId")
    suspend fun deleteVideos(playlistId: Int)

    /** Recounts a playlist and takes the newest video's thumbnail as its cover. */
    @Query(
        "UPDATE local_playlists SET " +
            "videoCount = (SELECT COUNT(*) FROM local_playlist_videos WHERE playlistId = :playlistId), " +
            "thumbnailUrl = (SELECT thumbnailUrl FROM local_playlist_videos WHERE playlistId = :playlistId " +
            "ORDER BY addedAt DESC LIMIT 1) WHERE id = :playlistId"
    )
    /**
     * Example: after the only video is removed, COUNT gives 0 and the thumbnail subquery finds no
     * row, so thumbnailUrl becomes null.
     */
    suspend fun refreshSummary(playlistId: Int)

    @Query("SELECT playlistId FROM local_playlist_videos WHERE videoId = :videoId")
    fun getPlaylistIdsForVideo(videoId: String): Flow<List<Int>>

    /**
     * DISTINCT returns each video once, even when several playlists hold it.
     */
    @Query("SELECT DISTINCT videoId FROM local_playlist_videos")
    fun getSavedVideoIds(): Flow<List<String>>

    @Query("SELECT EXISTS(SELECT 1 FROM local_playlist_videos WHERE videoId = :videoId)")
    fun isSaved(videoId: String): Flow<Boolean>
}
