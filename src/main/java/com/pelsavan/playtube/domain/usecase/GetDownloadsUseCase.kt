/*
 * Exposes the repository's download list flow unchanged; the newest-first order comes from
 * DownloadRepository, not from this class.
 */
package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.data.local.DownloadEntity
import com.pelsavan.playtube.domain.repository.DownloadRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetDownloadsUseCase @Inject constructor(
    private val repository: DownloadRepository
) {
    operator fun invoke(): Flow<List<DownloadEntity>> = repository.getAllDownloads()
}
