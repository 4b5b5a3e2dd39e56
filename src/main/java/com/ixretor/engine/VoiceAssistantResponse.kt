package com.ixretor.engine

/**
 * 🎯 VOICE ASSISTANT RESPONSE MODEL
 */
data class VoiceAssistantResponse(
    val hindiReply: String,
    val englishReply: String,
    val speechText: String,
    val category: String,
    val action: AgentAction = AgentAction.None
)
