package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.domain.repository.LibraryRepository
import javax.inject.Inject

/** Hides the video from the feeds and stops its channel weighing on recommendations. */
class MarkNotInterestedUseCase @Inject constructor(private val repository: LibraryRepository) {
    suspend operator fun invoke(video: VideoItem) {
        repository.addToBlacklist(video)
        repository.addInterests(listOf(video.uploaderName), -2)
    }
}
