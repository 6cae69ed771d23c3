/*
 * For each skipped sponsor segment, emits a snackbar message made of "Skipped" followed by the
 * segment's category.
 */
package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.domain.model.SponsorSegment
import kotlinx.coroutines.flow.FlowCollector

class SkipMessageCollector(private val viewModel: PlayerViewModel) : FlowCollector<SponsorSegment> {
    override suspend fun emit(segment: SponsorSegment) {
        viewModel._snackbarMessage.emit("Skipped ${segment.category}")
    }
}
