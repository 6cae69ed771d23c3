/*
 * Renders one row of the subscriptions lazy list. invoke casts the item at the given index to
 * SubscriptionEntity and draws a ModernSubscriptionItem for it. The click handler pairs
 * onChannelClick with the entity and lives in a remembered slot. The same instance is reused until
 * the callback or the entity instance changes. A row the composer allows to skip keeps its earlier
 * output.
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
import com.pelsavan.playtube.data.local.SubscriptionEntity

/**
 * Every item in items must be a SubscriptionEntity, or the cast in invoke throws.
 */
internal class SubscriptionItemContent(
    private val items: List<Any?>,
    private val onChannelClick: (String) -> Unit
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
      if (changed and 6 == 0) { dirty = dirty or if (composer.changed(scope)) 4 else 2 }
      if (changed and 48 == 0) { dirty = dirty or if (composer.changed(index)) 32 else 16 }
      // Example: changed = 0 with scope and index unchanged gives dirty = 18. Since 18 and 147 =
      // 18 differs from 146, the row runs.
      if (composer.shouldExecute(dirty and 147 != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }
            val sub = this.items[index] as SubscriptionEntity
            composer.startReplaceGroup(1305593232)
            sourceInformation(composer, "CN(sub)*225@9796L33,225@9752L78:LibraryScreen.kt#xeql21")
            sourceInformationMarkerStart(composer, 457759270, "CC(remember):LibraryScreen.kt#9igjgp")
            val clickInvalid = composer.changed(onChannelClick) or composer.changedInstance(sub)
            var clickCache = composer.rememberedValue()
            // The slot is empty on first composition, so the handler is always created then.
            if (clickInvalid || clickCache == Composer.Empty) {
                clickCache = SubscriptionChannelClick(onChannelClick, sub)
                composer.updateRememberedValue(clickCache)
            }
            val onClick = clickCache as () -> Unit
            sourceInformationMarkerEnd(composer)
            ModernSubscriptionItem(
                sub,
                onClick,
                composer,
                SubscriptionEntity.`$stable`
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
