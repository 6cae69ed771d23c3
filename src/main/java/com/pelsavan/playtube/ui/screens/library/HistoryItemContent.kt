/*
 * Renders one row of the history lazy list. The list calls invoke with an index, the HistoryEntity
 * at that index is taken from items, and a ModernHistoryCard is drawn for it. Three click handlers
 * (open, add to playlist, remove) wrap the entity and are kept in the composer's remembered slots.
 * This lets the card receive the same lambda instances until a callback or the entity changes. The
 * isSaved flag is read from savedVideoIds on every pass. When the composer reports nothing to
 * redo, the whole row is skipped.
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
import com.pelsavan.playtube.data.local.HistoryEntity
import com.pelsavan.playtube.domain.model.VideoItem

/**
 * items must hold a HistoryEntity at every index the list asks for, or the cast in invoke fails.
 */
internal class HistoryItemContent(
    private val items: List<Any?>,
    private val onVideoClick: (VideoItem) -> Unit,
    private val savedVideoIds: Set<String>,
    private val onAddToPlaylistClick: (VideoItem) -> Unit,
    private val onRemoveHistoryItem: (String) -> Unit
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
      // Bits the caller has already set are not checked again. Otherwise 4 or 32 marks a changed
      // scope or index, and 2 or 16 marks an unchanged one.
      if (changed and 6 == 0) { dirty = dirty or if (composer.changed(scope)) 4 else 2 }
      if (changed and 48 == 0) { dirty = dirty or if (composer.changed(index)) 32 else 16 }
      // Example: changed = 0 with neither value changed gives dirty = 18. Since 18 and 147 = 18,
      // which is not 146, the body runs.
      if (composer.shouldExecute(dirty and 147 != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }
            val item = this.items[index] as HistoryEntity
            composer.startReplaceGroup(-1799796236)
            sourceInformation(
                composer,
                "CN(item)*200@8544L36,202@8712L44,203@8806L37,198@8437L436:LibraryScreen.kt#xeql21"
            )
            sourceInformationMarkerStart(composer, -1997717569, "CC(remember):LibraryScreen.kt#9igjgp")
            // The plain or, not ||, makes both changed calls run every time, so each records its
            // slot. changedInstance compares the item by reference.
            val clickInvalid = composer.changed(onVideoClick) or composer.changedInstance(item)
            var clickCache = composer.rememberedValue()
            if (clickInvalid || clickCache == Composer.Empty) {
                clickCache = HistoryVideoClick(onVideoClick, item)
                composer.updateRememberedValue(clickCache)
            }
            val onClick = clickCache as () -> Unit
            sourceInformationMarkerEnd(composer)
            val isSaved = savedVideoIds.contains(item.videoId)
            sourceInformationMarkerStart(composer, -1997712185, "CC(remember):LibraryScreen.kt#9igjgp")
            val addInvalid = composer.changed(onAddToPlaylistClick) or composer.changedInstance(item)
            var addCache = composer.rememberedValue()
            if (addInvalid || addCache == Composer.Empty) {
                addCache = HistoryAddToPlaylistClick(onAddToPlaylistClick, item)
                composer.updateRememberedValue(addCache)
            }
            val onAddToPlaylist = addCache as () -> Unit
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(composer, -1997709184, "CC(remember):LibraryScreen.kt#9igjgp")
            val removeInvalid = composer.changed(onRemoveHistoryItem) or composer.changedInstance(item)
            var removeCache = composer.rememberedValue()
            if (removeInvalid || removeCache == Composer.Empty) {
                removeCache = HistoryRemoveClick(onRemoveHistoryItem, item)
                composer.updateRememberedValue(removeCache)
            }
            val onRemove = removeCache as () -> Unit
            sourceInformationMarkerEnd(composer)
            ModernHistoryCard(
                item,
                onClick,
                isSaved,
                onAddToPlaylist,
                onRemove,
                composer,
                HistoryEntity.`$stable`,
                0
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
      // Nothing changed, so the row emitted last time is kept.
      composer.skipToGroupEnd()
    }
}
