/*
 * Renders one favorite row of a lazy list. It looks up the favorite at the given index, remembers
 * three click handlers bound to it, checks whether its video is saved, and draws FavoriteItemRow.
 * The caller's changed flags and the composer's own checks decide whether the body runs or the
 * previous output is reused. Each handler is rebuilt only when its callback or the favorite
 * instance changes, so an unchanged row passes the same handler objects on each recomposition.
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

import com.pelsavan.playtube.data.local.FavoriteEntity
import com.pelsavan.playtube.domain.model.VideoItem

class FavoriteItemContent(
    private val items: List<Any?>,
    private val onVideoClick: (VideoItem) -> Unit,
    private val onRemoveFavorite: (FavoriteEntity) -> Unit,
    private val savedVideoIds: Set<String>,
    private val onAddToPlaylistClick: (VideoItem) -> Unit
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // Mark the scope and index as changed unless the caller already knows their state
        var dirty: Int
        if ((changed and 0x6) == 0) {
            dirty = (if (composer.changed(scope)) 0x4 else 0x2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 0x20 else 0x10)
        }
        // shouldExecute decides from the dirty flags whether this row must run again; when it
        // returns false, the else branch skips to the group end and keeps the earlier output.
        if (composer.shouldExecute((dirty and 0x93 xor 0x92) != 0, dirty and 0x1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // Every entry of items must be a FavoriteEntity: any other type throws
            // ClassCastException, and an out-of-range index also throws.
            val favorite: FavoriteEntity = items[index] as FavoriteEntity
            composer.startReplaceGroup(-1051252099)
            sourceInformation(
                composer,
                "CN(favorite)*362@16314L40,363@16396L30,365@16551L48,360@16218L403:LibraryScreen.kt#xeql21"
            )
            sourceInformationMarkerStart(composer, 104638683, "CC(remember):LibraryScreen.kt#9igjgp")
            // Each remember block reads the next remembered slot in this group, so the three
            // blocks must keep this order. The handler is rebuilt when onVideoClick or the
            // favorite instance changed, or when the slot is still empty.
            val clickInvalid = composer.changed(onVideoClick) or composer.changedInstance(favorite)
            var clickValue = composer.rememberedValue()
            if (clickInvalid || clickValue == Composer.Empty) {
                clickValue = FavoriteVideoClick(onVideoClick, favorite)
                composer.updateRememberedValue(clickValue)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick: Function0<Unit> = clickValue as Function0<Unit>
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(composer, 104641297, "CC(remember):LibraryScreen.kt#9igjgp")
            // Same pattern for the remove handler, keyed on onRemoveFavorite and the favorite.
            val removeInvalid = composer.changed(onRemoveFavorite) or composer.changedInstance(favorite)
            var removeValue = composer.rememberedValue()
            if (removeInvalid || removeValue == Composer.Empty) {
                removeValue = FavoriteRemoveClick(onRemoveFavorite, favorite)
                composer.updateRememberedValue(removeValue)
            }
            @Suppress("UNCHECKED_CAST")
            val onRemove: Function0<Unit> = removeValue as Function0<Unit>
            sourceInformationMarkerEnd(composer)
            // Computed on every run rather than remembered, so a new savedVideoIds set shows up at
            // once; for example, it is true when the set holds this favorite's videoId.
            val isSaved: Boolean = savedVideoIds.contains(favorite.videoId)
            sourceInformationMarkerStart(composer, 104646275, "CC(remember):LibraryScreen.kt#9igjgp")
            val addInvalid = composer.changed(onAddToPlaylistClick) or composer.changedInstance(favorite)
            var addValue = composer.rememberedValue()
            if (addInvalid || addValue == Composer.Empty) {
                addValue = FavoriteAddToPlaylistClick(onAddToPlaylistClick, favorite)
                composer.updateRememberedValue(addValue)
            }
            @Suppress("UNCHECKED_CAST")
            val onAddClick: Function0<Unit> = addValue as Function0<Unit>
            sourceInformationMarkerEnd(composer)
            FavoriteItemRow(
                favorite,
                onClick,
                onRemove,
                isSaved,
                onAddClick,
                null,
                composer,
                FavoriteEntity.`$stable`,
                32
            )
            // Closes the group opened by startReplaceGroup; it must stay on the execute path after
            // FavoriteItemRow.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
