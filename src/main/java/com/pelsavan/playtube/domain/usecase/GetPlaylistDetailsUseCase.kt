package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.domain.model.PlaylistDetails
import com.pelsavan.playtube.domain.repository.VideoRepository
import javax.inject.Inject

/** A remote playlist; local ("local:<id>") ones come from the LibraryRepository. Throws a PlayTubeError. */
class GetPlaylistDetailsUseCase @Inject constructor(
    private val repository: VideoRepository
) {
    suspend operator fun invoke(playlistId: String): PlaylistDetails = repository.getPlaylistDetails(playlistId)
}
