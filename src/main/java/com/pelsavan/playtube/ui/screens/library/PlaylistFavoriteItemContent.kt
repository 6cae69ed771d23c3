/*
 * Renders one row of the favorite playlist lazy list. invoke casts the item at the given index to
 * PlaylistFavoriteEntity and draws a ModernPlaylistCard for it. The click handler pairs
 * onPlaylistClick with the entity and is kept in a remembered slot. It is rebuilt only when the
 * callback changes by equality or the entity changes by reference. When the composer allows
 * skipping, the earlier row is reused.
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
import com.pelsavan.playtube.data.local.PlaylistFavoriteEntity

internal class PlaylistFavoriteItemContent(
    private val items: List<Any?>,
    private val onPlaylistClick: (String) -> Unit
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
      // Caller-supplied bits win. Otherwise 4 or 32 marks scope or index as changed, and 2 or 16
      // as unchanged.
      if (changed and 6 == 0) { dirty = dirty or if (composer.changed(scope)) 4 else 2 }
      if (changed and 48 == 0) { dirty = dirty or if (composer.changed(index)) 32 else 16 }
      // Example: changed = 0 with nothing new gives dirty = 18. Masked with 147 it stays 18, which
      // is not 146, so the body runs.
      if (composer.shouldExecute(dirty and 147 != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }
            val entity = this.items[index] as PlaylistFavoriteEntity
            composer.startReplaceGroup(51233244)
            sourceInformation(composer, "CN(playlist)*311@14204L40,311@14154L91:LibraryScreen.kt#xeql21")
            sourceInformationMarkerStart(composer, 1941316884, "CC(remember):LibraryScreen.kt#9igjgp")
            // The plain or keeps both changed calls, and their slots, on every pass.
            val clickInvalid = composer.changed(onPlaylistClick) or composer.changedInstance(entity)
            var clickCache = composer.rememberedValue()
            if (clickInvalid || clickCache == Composer.Empty) {
                clickCache = FavoritePlaylistClick(onPlaylistClick, entity)
                composer.updateRememberedValue(clickCache)
            }
            val onClick = clickCache as () -> Unit
            sourceInformationMarkerEnd(composer)
            ModernPlaylistCard(
                entity,
                onClick,
                composer,
                PlaylistFavoriteEntity.`$stable`
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
      composer.skipToGroupEnd()
    }
}
