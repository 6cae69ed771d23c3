/*
 * Draws one subscription as a ChannelBubble, for use as the item-content lambda of a lazy list
 * items call. On each call it first works out whether its scope and index arguments changed, and
 * skips the body when the composer reports nothing to redraw. Otherwise it looks up the entry by
 * index and remembers a click action tied to that channel. It then marks the bubble selected when
 * its channel id matches selectedChannelId.
 */
package com.pelsavan.playtube.ui.screens.subscriptions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.pelsavan.playtube.data.local.SubscriptionEntity

class SubscriptionFilterItemContent(
    private val items: List<SubscriptionEntity>,
    private val onChannelSelected: (String?) -> Unit,
    private val selectedChannelId: String?
) : ((LazyItemScope, Int, Composer, Int) -> Unit) {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // Mark the scope and index arguments as changed or unchanged for skipping
        var dirty = changed
        // The bits in 6 hold the scope's change state. composer.changed is asked only when the
        // caller left them unset, giving 4 for changed or 2 for same.
        if (changed and 6 == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        // The bits in 48 do the same for index: 32 means changed and 16 means same.
        if (changed and 48 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The body is skipped only when dirty masked by 147 equals 146. For example, changed = 0
        // with unchanged scope and index gives dirty 18, so the body still runs.
        if (composer.shouldExecute(
                (dirty and 147) != 146,
                dirty and 1
            )
        ) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // Throws if index falls outside items, so the item count given to the lazy list must
            // match this list.
            val sub = items[index]
            composer.startReplaceGroup(-739214770)
            sourceInformation(
                composer,
                "CN(sub)*397@18628L119,400@18764L239:SubscriptionFeedScreen.kt#earode"
            )
            val channelId = sub.channelId
            sourceInformationMarkerStart(
                composer,
                -1270771139,
                "CC(remember):SubscriptionFeedScreen.kt#9igjgp"
            )
            // The click action is rebuilt only when channelId or the callback changes, so
            // ChannelBubble keeps receiving the same instance across recompositions.
            val invalid: Boolean = composer.changed(channelId) or composer.changed(onChannelSelected)
            var currentOnSelected: Any? = composer.rememberedValue()
            if (invalid || currentOnSelected === Composer.Empty) {
                currentOnSelected = SubscriptionChannelSelectAction(onChannelSelected, sub)
                composer.updateRememberedValue(currentOnSelected)
            }
            sourceInformationMarkerEnd(composer)
            ChannelBubble(
                sub.name,
                sub.thumbnailUrl,
                selectedChannelId == sub.channelId,
                currentOnSelected as () -> Unit,
                composer,
                0
            )
            // Must pair with startReplaceGroup above, or the composer's group nesting goes out of
            // step.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When skipped, this item keeps its previous output unchanged.
            composer.skipToGroupEnd()
        }
    }
}
