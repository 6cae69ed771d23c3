package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.domain.repository.LibraryRepository
import javax.inject.Inject

class ToggleFavoriteUseCase @Inject constructor(private val repository: LibraryRepository) {
    /** Returns true when the video is a favourite afterwards. */
    suspend operator fun invoke(video: VideoItem): Boolean = repository.toggleFavorite(video)
}
