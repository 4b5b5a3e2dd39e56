package com.ixretor.ui.screens

import com.ixretor.data.ChatMessage

/**
 * Handles the speak-aloud callback for a message bubble, preferring the
 * corrected sentence when the message has a correction.
 */
internal class SpeakMessageAction(
    private val message: ChatMessage,
    private val onSpeakTextWithComplete: (String, (() -> Unit)?) -> Unit
) : (String) -> Unit {
    /**
     * The argument is ignored. The text always comes from the bound message.
     */
    override fun invoke(it: String) {
        // The null passed below means no completion callback is requested.
        val textToSpeak = if (message.correction?.hasCorrection == true)
            message.correction.correctedSentence else message.text
        onSpeakTextWithComplete(textToSpeak, null)
    }
}
