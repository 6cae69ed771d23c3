/*
 * Forwards the deletion of one video's download, its files and its record, to the download
 * repository.
 */
package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.domain.repository.DownloadRepository
import javax.inject.Inject

class DeleteDownloadUseCase @Inject constructor(
    private val repository: DownloadRepository
) {
    suspend operator fun invoke(videoId: String) = repository.deleteDownload(videoId)
}
