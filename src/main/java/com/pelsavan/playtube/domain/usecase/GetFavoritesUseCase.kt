/*
 * Passes the library repository's flow of favourite videos straight through, with no filtering,
 * mapping or sorting.
 */
package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.data.local.FavoriteEntity
import com.pelsavan.playtube.domain.repository.LibraryRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetFavoritesUseCase @Inject constructor(private val repository: LibraryRepository) {
    operator fun invoke(): Flow<List<FavoriteEntity>> = repository.getFavorites()
}
