package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.domain.model.ChannelDetails
import com.pelsavan.playtube.domain.repository.VideoRepository
import javax.inject.Inject

/** [channelUrlOrId] may be a channel URL or a bare id. Throws a PlayTubeError. */
class GetChannelDetailsUseCase @Inject constructor(
    private val repository: VideoRepository
) {
    suspend operator fun invoke(channelUrlOrId: String): ChannelDetails =
        repository.getChannelDetails(channelUrlOrId)
}
