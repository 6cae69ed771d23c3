/*
 * Takes one snapshot of the subscriptions, starts a fetch of each channel's page on the IO
 * dispatcher, and writes the fresh data back. A semaphore caps how many fetches run at once, and
 * each channel's outcome is reduced to a success flag that is counted at the end.
 */
package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.domain.repository.LibraryRepository
import com.pelsavan.playtube.domain.repository.VideoRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/** Refreshes each subscription's name, avatar and subscriber count from its channel page. */
class SyncSubscriptionMetadataUseCase @Inject constructor(
    private val libraryRepository: LibraryRepository,
    private val videoRepository: VideoRepository
) {
    /** Returns how many channels were refreshed; a channel that fails keeps its stored data. */
    suspend operator fun invoke(): Int = coroutineScope {
        // At most four channels are fetched and written at once; with 30 subscriptions the other
        // 26 wait for a permit.
        val permits = Semaphore(4)
        // first() reads the list once, so channels subscribed while the sync runs are not covered.
        libraryRepository.getSubscriptions().first().map { sub ->
            async(Dispatchers.IO) {
                permits.withPermit {
                    // Any failure, in the fetch or in the write, becomes false for this channel
                    // only, so one channel cannot fail the whole coroutineScope; e.g. 10 channels
                    // with 3 failures return 7.
                    runCatching {
                        val channel = videoRepository.getChannelDetails(sub.channelId)
                        // A blank name or avatar from the channel page keeps the stored value,
                        // while the subscriber count is always taken from the fetched channel.
                        libraryRepository.updateSubscriptionMetadata(
                            sub.channelId,
                            channel.name.ifBlank { sub.name },
                            channel.avatarUrl.ifBlank { sub.thumbnailUrl },
                            channel.subscriberCount
                        )
                    }.isSuccess
                }
            }
        }.awaitAll().count { it }
    }
}
