/*
 * Packs the caller's stream choice and display metadata into one DownloadEntity and hands it to
 * the download repository, which replaces any earlier download of the same video.
 */
package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.data.local.DownloadEntity
import com.pelsavan.playtube.domain.repository.DownloadRepository
import javax.inject.Inject

/** Records the download and starts the worker; a null [videoUrl] is resolved by the worker from [quality]. */
class DownloadVideoUseCase @Inject constructor(
    private val repository: DownloadRepository
) {
    /**
     * audioUrl travels beside videoUrl because a video-only stream needs a separate audio stream
     * merged in; either may be null.
     */
    suspend operator fun invoke(
        videoId: String,
        videoUrl: String?,
        title: String,
        thumbnailUrl: String,
        uploaderName: String,
        quality: String?,
        mimeType: String?,
        audioUrl: String?
    ) {
        // Only these eight fields are set here; the rest of the entity's state is left to
        // DownloadEntity and the repository.
        repository.startDownload(
            DownloadEntity(
                videoId = videoId,
                title = title,
                thumbnailUrl = thumbnailUrl,
                uploaderName = uploaderName,
                videoUrl = videoUrl,
                audioUrl = audioUrl,
                quality = quality,
                mimeType = mimeType
            )
        )
    }
}
