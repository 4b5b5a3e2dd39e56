/*
 * Packages one askAssistant call as a no-argument callback, fixing the context, sample, history
 * list and speech callbacks when it is constructed.
 */
package com.ixretor.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class AskAssistantAction(
    private val context: Context,
    private val sample: String,
    private val historyList: SnapshotStateList<VoiceQaItem>,
    private val autoModeState: MutableState<Boolean>,
    private val thinkingState: MutableState<Boolean>,
    private val onStartListening: () -> Unit,
    private val onSpeakTextWithComplete: (String, (() -> Unit)?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Auto mode is read from its state on each run, so later toggles apply; thinking updates
        // go through a ThinkingSetter that writes thinkingState.
        askAssistant(
            context,
            sample,
            historyList,
            autoModeState.value,
            ThinkingSetter(thinkingState),
            onStartListening,
            onSpeakTextWithComplete
        )
    }
}
