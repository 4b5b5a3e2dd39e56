package com.ixretor.engine

/**
 * 🎯 VOICE ASSISTANT RESPONSE MODEL
 */
data class VoiceAssistantResponse(
    val hindi: String,
    val english: String,
    val speak: String,
    val sourceLabel: String,
    val action: AgentAction = AgentAction.None
)
