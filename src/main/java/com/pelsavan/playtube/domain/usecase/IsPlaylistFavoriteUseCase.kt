/*
 * Exposes whether one remote playlist is saved as a favourite, as the repository's Boolean flow,
 * unchanged.
 */
package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.domain.repository.LibraryRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class IsPlaylistFavoriteUseCase @Inject constructor(private val repository: LibraryRepository) {
    operator fun invoke(playlistId: String): Flow<Boolean> = repository.isPlaylistFavorite(playlistId)
}
