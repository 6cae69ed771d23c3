/*
 * Converts a remote PlaylistItem into a PlaylistFavoriteEntity and lets the library repository
 * flip its favourite state, then returns the state it ends in.
 */
package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.data.local.PlaylistFavoriteEntity
import com.pelsavan.playtube.domain.model.PlaylistItem
import com.pelsavan.playtube.domain.repository.LibraryRepository
import javax.inject.Inject

class TogglePlaylistFavoriteUseCase @Inject constructor(private val repository: LibraryRepository) {
    /** Returns true when the playlist is a favourite afterwards. */
    suspend operator fun invoke(playlist: PlaylistItem): Boolean =
        repository.togglePlaylistFavorite(PlaylistFavoriteEntity.from(playlist))
}
