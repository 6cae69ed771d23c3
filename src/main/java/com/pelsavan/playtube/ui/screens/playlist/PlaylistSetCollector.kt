/*
 * Lets a set collector receive lists, forwarding each list as a set.
 */
package com.pelsavan.playtube.ui.screens.playlist

import kotlinx.coroutines.flow.FlowCollector

class PlaylistSetCollector<T>(
    private val downstream: FlowCollector<Set<T>>
) : FlowCollector<List<T>> {
    override suspend fun emit(value: List<T>) {
        // Duplicates collapse, so [a, b, a] emits {a, b}.
        downstream.emit(value = value.toSet())
    }
}
