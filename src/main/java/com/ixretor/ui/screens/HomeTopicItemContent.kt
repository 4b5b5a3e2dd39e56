/*
 * Renders one topic card for a lazy list slot: it looks up the topic by index, keeps a
 * TopicNavigateAction in the composer's remembered slot and passes it to TopicCard as the click
 * callback. Bit flags from changed, merged into dirty, decide through composer.shouldExecute
 * whether the body runs or the group is skipped.
 */
package com.ixretor.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.ixretor.data.PracticeTopic

// Item content of the topic list: renders one topic card with a remembered click callback.
class HomeTopicItemContent(
    private val items: List<PracticeTopic>,
    private val onNavigateToChat: (String) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty: Int
        if ((changed and 0x6) == 0) {
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Only scope bits 2 or 4 and index bits 16 or 32 are added above, so a masked value of
        // 0x92 needs bit 0x80 to arrive already set in changed.
        if (composer.shouldExecute((dirty and 0x93) != 0x92, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // The index must lie within items, or the lookup throws.
            val topic = items[index]
            composer.startReplaceGroup(1363126851)
            sourceInformation(composer, "CN(topic)*238@9309L30,236@9228L129:HomeScreen.kt#5qfj00")
            sourceInformationMarkerStart(composer, -1895688323, "CC(remember):HomeScreen.kt#9igjgp")
            // changedInstance compares by identity, so a new but equal topic object still replaces
            // the action; either change, or an empty slot, builds a new one.
            val invalid = (composer.changed(onNavigateToChat)
                    or composer.changedInstance(topic))
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                val value = TopicNavigateAction(onNavigateToChat, topic)
                composer.updateRememberedValue(value)
                remembered = value
            }
            sourceInformationMarkerEnd(composer)

            @Suppress("UNCHECKED_CAST")
            TopicCard(topic, (remembered as () -> Unit), composer, 0)
            // Closes the group opened by startReplaceGroup; the skip branch instead jumps straight
            // to the group end.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
