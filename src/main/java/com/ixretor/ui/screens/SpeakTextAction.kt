/*
 * Speaks text through the wrapped callback, passing no completion handler.
 */
package com.ixretor.ui.screens

internal class SpeakTextAction(
    private val onSpeakTextWithComplete: (String, (() -> Unit)?) -> Unit,
) : (String) -> Unit {
    override fun invoke(text: String) {
        onSpeakTextWithComplete(text, null)
    }
}
