/*
 * Turns each emitted list of downloads into the set of video ids whose status is COMPLETED.
 * Duplicate ids collapse, and an empty list emits an empty set.
 */
package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.data.local.DownloadEntity
import com.pelsavan.playtube.data.local.DownloadStatus
import kotlinx.coroutines.flow.FlowCollector

internal class DownloadedVideoIdsCollector<T>(private val downstream: FlowCollector<Set<String>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val entities = value as List<DownloadEntity>
        val set = entities.filter { it.status == DownloadStatus.COMPLETED }.map { it.videoId }.toSet()
        downstream.emit(set)
    }
}
