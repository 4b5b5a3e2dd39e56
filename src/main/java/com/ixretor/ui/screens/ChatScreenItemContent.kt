/*
 * Renders one chat message for a lazy list slot: it looks up the message by index, keeps a
 * ChatMessageSpeakAction for it in the composer's remembered slot, and passes that action to
 * ChatMessageItem. Flags from changed, merged into dirty, decide through composer.shouldExecute
 * whether the body runs or the group is skipped, and the action is rebuilt only when the message
 * or the speak callback changes.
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
import com.ixretor.data.ChatMessage

// Item content of the chat message list: renders one message with a remembered speak callback.
class ChatScreenItemContent(
    private val items: List<ChatMessage>,
    private val onSpeakTextWithComplete: (String, () -> Unit) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty: Int
        // When the 0x6 bits of changed are clear, composer.changed(scope) adds 4 if scope changed
        // or 2 if not; the index check below works the same way with 32 and 16.
        if ((changed and 0x6) == 0) {
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // For example, changed of 0 with scope and index unchanged gives dirty 0x12; masked with
        // 0x93 that is not 0x92, so shouldExecute gets true as its first argument.
        if (composer.shouldExecute((dirty and 0x93) != 0x92, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // The index must lie within items, or the lookup throws.
            val message = items[index]
            composer.startReplaceGroup(784384186)
            sourceInformation(composer, "CN(message)*338@15723L367,336@15632L476:ChatScreen.kt#5qfj00")
            sourceInformationMarkerStart(composer, 1549326172, "CC(remember):ChatScreen.kt#9igjgp")
            val invalid = (composer.changed(message)
                    or composer.changed(onSpeakTextWithComplete))
            val remembered = composer.rememberedValue()
            // Composer.Empty marks a slot never filled, so the first composition always builds the
            // action; composer.changed compares by equality, so an equal message keeps the old
            // action.
            val onSpeak = if (invalid || remembered === Composer.Empty) {
                val value = ChatMessageSpeakAction(message, onSpeakTextWithComplete)
                composer.updateRememberedValue(value)
                value
            } else {
                remembered
            }
            sourceInformationMarkerEnd(composer)
            @Suppress("UNCHECKED_CAST")
            ChatMessageItem(message, onSpeak as (() -> Unit) -> Unit, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
