package com.ixretor.ui.screens

import com.ixretor.data.ChatMessage

/**
 * Handles the speak-aloud callback for a message bubble, preferring the
 * corrected sentence when the message has a correction.
 */
internal class ChatMessageSpeakAction(
    private val message: ChatMessage,
    private val onSpeakTextWithComplete: (String, () -> Unit) -> Unit
) : (() -> Unit) -> Unit {
    /**
     * The text always comes from the bound message; the argument runs when speech ends.
     */
    override fun invoke(onDone: () -> Unit) {
        val textToSpeak = if (message.correction?.hasCorrection == true)
            message.correction.correctedSentence else message.text
        onSpeakTextWithComplete(textToSpeak, onDone)
    }
}
