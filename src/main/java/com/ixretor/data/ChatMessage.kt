/*
 * A single chat entry; the id and timestamp are generated unless given, so two otherwise identical
 * messages are still unequal.
 */
package com.ixretor.data

import java.util.UUID

data class ChatMessage(
    val id: String = UUID.randomUUID().toString(),
    val sender: Sender,
    val text: String,
    val timestamp: Long = System.currentTimeMillis(),
    val correction: GrammarCorrection? = null,
    val isVoiceMessage: Boolean = false
) {
    enum class Sender {
        USER, ROBO_TEACHER
    }
}
