package com.ixretor.engine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 🎯 UNIFIED EXECUTIVE BRIDGE
 * सभी प्रश्नों को समझता है, एजेंट कमांड निष्पादित करता है, ऑफलाइन इंजन चलाता है,
 * और फिर ऑनलाइन सर्च (Wikipedia, DuckDuckGo) का प्रयास करता है।
 */
suspend fun VoiceAssistantEngine.processQuery(userInput: String): VoiceAssistantResponse = withContext(Dispatchers.IO) {
    val query = userInput.trim()
    // Blank or whitespace-only input gets the greeting and never reaches any handler or network
    // call.
    if (query.isBlank()) return@withContext VoiceAssistantResponse(
        "नमस्ते! 👧 मैं आपकी AI Agent एवं Voice Assistant आनवी हूँ। जो भी आदेश देंगे, मैं पालन करूँगी!",
        "Hello! I am Aanvi, your AI Voice Agent. Give me any command or ask any question!",
        "Hello! I am Aanvi, your AI Voice Agent. Give me any command or ask any question!",
        "Welcome"
    )

    // 1. एजेंट कमांड निष्पादन
    val agentResponse = VoiceAssistantEngine.tryEvaluateAgentCommand(query)
    // Handlers run in a fixed order and the first non-null reply wins, so agent commands take
    // priority over math, date/time and AI.
    if (agentResponse != null) {
        return@withContext agentResponse
    }

    // 2. गणितीय गणना
    val mathResponse = VoiceAssistantEngine.tryEvaluateMath(query)
    if (mathResponse != null) {
        return@withContext mathResponse
    }

    // 3. वर्तमान दिनांक/समय
    val dateTimeResponse = VoiceAssistantEngine.tryDateTimeQuery(query)
    if (dateTimeResponse != null) {
        return@withContext dateTimeResponse
    }

    // 4. Gemini AI
    val aiReply = GeminiAiClient.queryGeminiAi(query)
    // english prefers the corrected sentence when Gemini returns a correction; speak is
    // always the spoken English.
    if (aiReply != null) {
        return@withContext VoiceAssistantResponse(
            hindi = aiReply.teacherReply,
            english = aiReply.correction?.correctedSentence ?: aiReply.englishAudioSpeech,
            speak = aiReply.englishAudioSpeech,
            sourceLabel = "Gemini AI"
        )
    }

    // 5. Offline Knowledge Base
    val kbResponse = VoiceAssistantEngine.queryOfflineKnowledgeBase(query)
    if (kbResponse != null) {
        return@withContext kbResponse
    }

    // 6. Live Online Wikipedia + DuckDuckGo Search API (Online)
    // For online API queries, let's auto-translate Hindi search queries to English for broader search result compatibility
    val translatedEnglish = GoogleTranslateFreeClient.translateToEnglish(query) ?: query

    // Try searching Hindi Wikipedia first with the original query
    val hiWiki = VoiceAssistantEngine.queryWikipediaLang(query, "hi")
    // Hindi Wikipedia gets the untranslated query. The English sources get the translation, or the
    // original text if translation returned null.
    if (hiWiki != null) return@withContext hiWiki

    // Try searching English Wikipedia
    val wiki = VoiceAssistantEngine.queryWikipediaLang(translatedEnglish, "en")
    if (wiki != null) return@withContext wiki

    // Try searching via DuckDuckGo Web Search API
    val search = VoiceAssistantEngine.queryDuckDuckGo(translatedEnglish)
    // If every source returns null, the reply just echoes the translated query.
    if (search != null) return@withContext search

    // 7. Fallback: answer with the translated query
    VoiceAssistantResponse(
        hindi = "उत्तर: $translatedEnglish",
        english = translatedEnglish,
        speak = translatedEnglish,
        sourceLabel = "Direct Answer"
    )
}
