/*
 * Renders one row of the local playlist lazy list. invoke takes the LocalPlaylistEntity at the
 * given index and draws a ModernLocalPlaylistCard for it. An open handler and a delete handler are
 * built around the entity and kept in two remembered slots, read in a fixed order. The card
 * therefore keeps the same lambda instances until the matching callback or the entity changes. If
 * the composer reports no need to redo the row, the previous output is kept.
 */
package com.pelsavan.playtube.ui.screens.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.pelsavan.playtube.data.local.LocalPlaylistEntity

/**
 * items must hold a LocalPlaylistEntity at every index the list requests, or the cast in invoke
 * fails.
 */
internal class LocalPlaylistItemContent(
    private val items: List<Any?>,
    private val onPlaylistClick: (String) -> Unit,
    private val onDeleteLocalPlaylist: (LocalPlaylistEntity) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int){
      sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
      // Per-parameter change bits: scope in bits 1-2, index in bits 4-5
      var dirty = changed
      // Bits supplied by the caller skip the check. Otherwise 4 or 32 flags a changed scope or
      // index, and 2 or 16 an unchanged one.
      if (changed and 6 == 0) { dirty = dirty or if (composer.changed(scope)) 4 else 2 }
      if (changed and 48 == 0) { dirty = dirty or if (composer.changed(index)) 32 else 16 }
      // With changed = 0 and nothing new, dirty = 2 or 16 = 18. Since 18 and 147 is 18, not 146,
      // the row is recomposed.
      if (composer.shouldExecute(dirty and 147 != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }
            val playlist = this.items[index] as LocalPlaylistEntity
            composer.startReplaceGroup(1457684998)
            sourceInformation(
                composer,
                "CN(playlist)*305@13847L43,306@13935L35,303@13727L273:LibraryScreen.kt#xeql21"
            )
            sourceInformationMarkerStart(composer, 462667703, "CC(remember):LibraryScreen.kt#9igjgp")
            val clickInvalid = composer.changed(onPlaylistClick) or composer.changedInstance(playlist)
            var clickCache = composer.rememberedValue()
            if (clickInvalid || clickCache == Composer.Empty) {
                clickCache = LocalPlaylistClick(onPlaylistClick, playlist)
                composer.updateRememberedValue(clickCache)
            }
            val onClick = clickCache as () -> Unit
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(composer, 462670511, "CC(remember):LibraryScreen.kt#9igjgp")
            // Both delete checks run on every pass so the slots stay aligned. A new playlist
            // instance rebuilds the handler.
            val deleteInvalid = composer.changed(onDeleteLocalPlaylist) or composer.changedInstance(playlist)
            var deleteCache = composer.rememberedValue()
            if (deleteInvalid || deleteCache == Composer.Empty) {
                deleteCache = LocalPlaylistDeleteClick(onDeleteLocalPlaylist, playlist)
                composer.updateRememberedValue(deleteCache)
            }
            val onDelete = deleteCache as () -> Unit
            sourceInformationMarkerEnd(composer)
            ModernLocalPlaylistCard(
                playlist,
                onClick,
                onDelete,
                composer,
                LocalPlaylistEntity.`$stable`
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
      // Skipped rows keep their earlier card.
      composer.skipToGroupEnd()
    }
}
