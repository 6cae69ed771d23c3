/*
 * Forwards a resume for one video's download to the repository; no state is checked here.
 */
package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.domain.repository.DownloadRepository
import javax.inject.Inject

class ResumeDownloadUseCase @Inject constructor(
    private val repository: DownloadRepository
) {
    suspend operator fun invoke(videoId: String) = repository.resumeDownload(videoId)
}
