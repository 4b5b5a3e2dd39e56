/*
 * Renders the VoiceQaItem at a lazy-list index as a VoiceQaCard, handing it a speak action built
 * by speakQaAction from onSpeakTextWithComplete.
 */
package com.ixretor.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

data class QaItemContent(
    private val items: List<VoiceQaItem>,
    private val onSpeakTextWithComplete: (String, () -> Unit) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The action is remembered with the callback as its only key, so it is rebuilt only when
        // onSpeakTextWithComplete changes.
        val onSpeakQaAction = remember(onSpeakTextWithComplete) {
            speakQaAction(onSpeakTextWithComplete)
        }
        VoiceQaCard(item = item, onSpeak = onSpeakQaAction)
    }

}
