/*
 * Holds one question with its assistant response. Each default reads the clock separately, so id
 * and timestamp may differ slightly.
 */
package com.ixretor.ui.screens

import com.ixretor.engine.VoiceAssistantResponse

data class VoiceQaItem(
    val id: String = System.currentTimeMillis().toString(),
    val question: String,
    val response: VoiceAssistantResponse,
    val timestamp: Long = System.currentTimeMillis(),
)
