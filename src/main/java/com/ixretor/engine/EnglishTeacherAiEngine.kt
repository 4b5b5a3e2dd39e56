/*
 * Turns one line of user text (English, Devanagari Hindi or romanized Hindi) into a teacher
 * response with a displayed reply, an English line for speech, an optional grammar correction and
 * a follow-up prompt. The suspend entry point first asks the external model client and returns its
 * answer if it gives one. Failing that, it sends question-like input to the voice assistant's
 * query handler, or fetches a translation and passes it to the shared rule pipeline. The plain
 * entry point goes straight to that pipeline with no translation. The object keeps no state
 * between calls.
 */
package com.ixretor.engine

import com.ixretor.data.GrammarCorrection
import com.ixretor.engine.processQuery as processFullQuery

/**
 * Stateless singleton, so both entry points can be called from any caller without setup or
 * ordering.
 */
object EnglishTeacherAiEngine {

    /**
     * Result of every path. correction is non-null only when a translation or rewrite rule
     * produced a GrammarCorrection, and englishAudioSpeech holds the English-language counterpart
     * of the reply.
     */
    data class AiTeacherResponse(
        val teacherReply: String,
        val englishAudioSpeech: String,
        val correction: GrammarCorrection?,
        val followUpQuestion: String
    )

    /**
     * Layered fallback: the model client first, then the keyword-routed assistant, then
     * translation plus local rules. Each stage runs only when the one before it returned nothing
     * or did not apply. Because it suspends, it must be called from a coroutine.
     */
    suspend fun processUserInputAsync(userInput: String, currentTopic: String = "general"): AiTeacherResponse {
        val text = userInput.trim()
        /**
         * Whitespace-only input is trimmed to empty and gets the fixed greeting without any
         * network call.
         */
        if (text.isEmpty()) {
            return AiTeacherResponse(
                teacherReply = "नमस्ते! 👧 मैं आपकी AI Voice Assistant और Teacher आनवी हूँ। मुझसे कुछ भी पूछिए!",
                englishAudioSpeech = "Hello! I am Aanvi, your AI Assistant and Teacher. Ask me anything!",
                correction = null,
                followUpQuestion = "आप क्या पूछना चाहते हैं? बोलिए या टाइप कीजिए! 🎙️"
            )
        }

        /**
         * A null result from the client is the signal to fall back to local handling, so any
         * non-null response is returned unchanged.
         */
        val geminiResponse = GeminiAiClient.queryGeminiAi(text)
        if (geminiResponse != null) {
            return geminiResponse
        }

        /**
         * The tests below are plain substring checks on the lowercased text, not word matches. For
         * example, "what is 5+3" hits on both "what" and "+", and any one hit routes the input to
         * the assistant instead of the teacher pipeline.
         */
        val inputLower = text.lowercase()
        val isQuestionOrCommand = inputLower.contains("?") || 
                                  inputLower.contains("kya") || 
                                  inputLower.contains("kaun") || 
                                  inputLower.contains("kahan") || 
                                  inputLower.contains("kab") || 
                                  inputLower.contains("kyun") || 
                                  inputLower.contains("kaise") ||
                                  inputLower.contains("what") ||
                                  inputLower.contains("who") ||
                                  inputLower.contains("where") ||
                                  inputLower.contains("when") ||
                                  inputLower.contains("why") ||
                                  inputLower.contains("how") ||
                                  inputLower.contains("tell me") ||
                                  inputLower.contains("joke") ||
                                  inputLower.contains("chutkula") ||
                                  inputLower.contains("time") ||
                                  inputLower.contains("date") ||
                                  inputLower.contains("capital") ||
                                  inputLower.contains("pradhanmantri") ||
                                  inputLower.contains("president") ||
                                  inputLower.contains("+") ||
                                  inputLower.contains("-") ||
                                  inputLower.contains("*") ||
                                  inputLower.contains("/") ||
                                  inputLower.contains("square root") ||
                                  inputLower.contains("percent")

        if (isQuestionOrCommand) {
            // Calls the top-level extension imported under the alias processFullQuery; its hindi
            // and speak fields become the reply and the spoken line. No correction is attached on
            // this path.
            val assistantResponse = VoiceAssistantEngine.processFullQuery(text)
            return AiTeacherResponse(
                teacherReply = assistantResponse.hindi,
                englishAudioSpeech = assistantResponse.speak,
                correction = null,
                followUpQuestion = "आप अगला सवाल पूछ सकते हैं! 🎙️"
            )
        }

        /**
         * The translation is fetched only for input that is neither empty, nor answered by the
         * model client, nor routed as a question.
         */
        val translation = GoogleTranslateFreeClient.translateToEnglish(text)
        return processUserInputWithTranslation(text, translation, currentTopic)
    }

    /**
     * Synchronous variant with no network stage. Passing a null translation means Hindi input can
     * only be rendered in English through the local rewrite rules.
     */
    fun processUserInput(userInput: String, currentTopic: String = "general"): AiTeacherResponse {
        val text = userInput.trim()
        if (text.isEmpty()) {
            return AiTeacherResponse(
                teacherReply = "नमस्ते! 👧 मैं आपकी AI Voice Assistant और Teacher आनवी हूँ। मुझसे कुछ भी पूछिए!",
                englishAudioSpeech = "Hello! I am Aanvi, your AI Voice Assistant and Teacher. Ask me anything!",
                correction = null,
                followUpQuestion = "आप क्या पूछना चाहते हैं? बोलिए या टाइप कीजिए! 🎙️"
            )
        }
        return processUserInputWithTranslation(text, null, currentTopic)
    }

    private fun processUserInputWithTranslation(input: String, googleTranslation: String?, currentTopic: String): AiTeacherResponse {
        // The fixed replies below are tried in order, and the first phrase found wins. Devanagari
        // phrases are checked against the original input, romanized ones against the lowercased
        // copy.
        val inputLower = input.lowercase()

        // 1. Fixed replies for common small-talk phrases
        if (inputLower.contains("who are you") || inputLower.contains("kaun ho") || inputLower.contains("tum kaun") || inputLower.contains("naam kya hai") || inputLower.contains("what is your name") || input.contains("कौन हो") || input.contains("नाम क्या")) {
            return AiTeacherResponse(
                "मेरा नाम आनवी (Aanvi) है! 👧 मैं आपकी AI Voice Assistant हूँ। मैं आपके हर सवाल का जवाब दे सकती हूँ और आपको English बोलना सिखाती हूँ!",
                "My name is Aanvi! I am your personal AI Voice Assistant and English Teacher. How can I help you today?",
                null,
                "आपका क्या नाम है? What is your name? 😊"
            )
        }

        if (inputLower.contains("how are you") || inputLower.contains("kaise ho") || inputLower.contains("kaise hain") || input.contains("कैसे हो") || input.contains("कैसी हो") || inputLower.contains("kya haal hai")) {
            return AiTeacherResponse(
                "मैं बिल्कुल ठीक हूँ! ⚡ Thank you for asking! आप कैसे हैं? How are you doing today?",
                "I am doing great and super excited to chat with you! How are you doing today?",
                null,
                "आज आपका दिन कैसा रहा? How was your day?"
            )
        }

        if (inputLower.contains("what are you doing") || inputLower.contains("kya kar rahe") || inputLower.contains("kya kar rahi") || inputLower.contains("kya ho raha hai") || input.contains("क्या कर रहे") || input.contains("क्या कर रही")) {
            return AiTeacherResponse(
                "मैं आपके सवालों का जवाब देने के लिए तैयार हूँ! 🤖 I am chatting with you and helping you. Aap kya kar rahe ho?",
                "I am ready to answer your questions and chat with you. What are you doing right now?",
                null,
                "आप अभी क्या कर रहे हैं? What are you doing right now?"
            )
        }

        if (inputLower.contains("english kaise") || inputLower.contains("english seekhna") || inputLower.contains("english sikhna") || inputLower.contains("how to learn english") || inputLower.contains("learn english") || input.contains("अंग्रेजी सीखना")) {
            return AiTeacherResponse(
                "English सीखना बहुत आसान है! 🌟 1. रोज़ मेरे साथ चैट कीजिए, 2. बिना डरे बोलिए, 3. हमारे App से रोज़ 5 नये Words सीखिए!",
                "Learning English is easy and fun! Practice chatting with me daily, speak without fear, and learn 5 new words every day.",
                null,
                "आप आज कौन सा टॉपिक प्रैक्टिस करना चाहते हैं?"
            )
        }

        if (inputLower.contains("where do you live") || inputLower.contains("kahan rehte") || inputLower.contains("kahan se ho") || input.contains("कहाँ रहते") || input.contains("कहाँ से हो")) {
            return AiTeacherResponse(
                "मैं आपके स्मार्टफोन के अंदर आपकी AI फ्रेंड बनकर रहती हूँ! 📱 I live right inside your phone. Where do you live?",
                "I live right inside your smartphone as your AI companion. Where do you live?",
                null,
                "आप किस शहर से हैं? Which city are you from?"
            )
        }

        // Bare greetings must match exactly or appear as a prefix followed by a space. So "hello
        // there" qualifies, but "hi" inside a longer word such as "this" does not.
        if (inputLower == "hi" || inputLower == "hello" || inputLower == "hey" || inputLower.startsWith("hello ") || inputLower.startsWith("hi ") || input.contains("नमस्ते")) {
            return AiTeacherResponse(
                "नमस्ते! 👋 Hello! I am Aanvi. आपसे बात करके बहुत \u0959ुशी हुई! How can I help you today?",
                "Hello! Nice to meet you. I am Aanvi, your AI Voice Assistant. How can I help you today?",
                null,
                "आप मुझसे कुछ भी पूछ सकते हैं या हिन्दी में बोल सकते हैं! 🎙️"
            )
        }

        // 2. API Translation evaluation
        val finalEnglishTranslation = if (googleTranslation != null && googleTranslation.isNotBlank()) {
            // A translation equal to the input, ignoring case, is treated as no translation at
            // all. Example: "Hello friend" returned unchanged falls back to the local rules'
            // corrected sentence, which is null when no rule matches.
            val isUntranslated = googleTranslation.equals(input, ignoreCase = true)
            if (!isUntranslated) {
                googleTranslation
            } else {
                // Only the correctedSentence of a matching rule is used here; the rest of that
                // GrammarCorrection is dropped.
                analyzeAndCorrectSentence(input)?.correctedSentence
            }
        } else {
            analyzeAndCorrectSentence(input)?.correctedSentence
        }

        // Detects any character in the Unicode Devanagari block, 0x0900 to 0x097F.
        val containsHindiChars = input.any { it.code in 0x0900..0x097F }
        // These are whole-word tests, so English words that hold these letters, such as "thank"
        // or "human", do not count.
        val inputWords = inputLower.split(Regex("[^\\p{L}]+")).toSet()
        // Example: "Main aaj khush hoon!" splits into {main, aaj, khush, hoon}, which matches on
        // both "aaj" and "hoon".
        val containsHinglishGrammar = inputWords.contains("hai") || 
                                      inputWords.contains("hoon") || 
                                      inputWords.contains("hu") || 
                                      inputWords.contains("tha") || 
                                      inputWords.contains("raha") || 
                                      inputWords.contains("chahiye") || 
                                      inputWords.contains("karne") || 
                                      inputWords.contains("mujhe") || 
                                      inputWords.contains("tumne") || 
                                      inputWords.contains("hum") || 
                                      inputWords.contains("aaj")

        // Hindi or Hinglish input without a usable English text does not return here. It falls
        // through to the grammar check below, and when no rule matches, it gets the "Perfect
        // English" reply.
        if (containsHindiChars || containsHinglishGrammar) {
            if (finalEnglishTranslation != null && finalEnglishTranslation.isNotBlank()) {
                // The translation fills correctedSentence, naturalAlternative and both
                // explanations, so the correction shown is the translation itself.
                val correctionObj = GrammarCorrection(
                    hasCorrection = true,
                    originalSentence = input,
                    correctedSentence = finalEnglishTranslation,
                    explanationHindi = "अंग्रेजी अनुवाद: '${finalEnglishTranslation}'",
                    explanationEnglish = "'$input' translates to '${finalEnglishTranslation}'.",
                    naturalAlternative = finalEnglishTranslation,
                    keyGrammarRule = "Hindi ➔ English Translation"
                )
                
                // The chat follow-up is appended to both the displayed reply and the spoken line.
                val conversationalAnswer = generateChatAnswerForTranslation(input, finalEnglishTranslation)
                
                return AiTeacherResponse(
                    teacherReply = "अंग्रेजी अनुवाद: \"${finalEnglishTranslation}\". 💡\n\n$conversationalAnswer",
                    englishAudioSpeech = "In English, you say: $finalEnglishTranslation. $conversationalAnswer",
                    correction = correctionObj,
                    followUpQuestion = "आप अगला वाक्य बोलिए या पूछिए! 🎙️"
                )
            }
        }

        // The rules run again on the raw input, which also covers English input that skipped the
        // translation branch. First match wins, as defined in analyzeAndCorrectSentence.
        val grammarAnalysis = analyzeAndCorrectSentence(input)
        if (grammarAnalysis != null && grammarAnalysis.hasCorrection) {
            return AiTeacherResponse(
                teacherReply = "सुधार (Correction): \"${grammarAnalysis.correctedSentence}\". 💡 ${grammarAnalysis.explanationHindi}",
                englishAudioSpeech = "In English, it is better to say: ${grammarAnalysis.correctedSentence}.",
                correction = grammarAnalysis,
                followUpQuestion = "मेरे साथ बोलिए: \"${grammarAnalysis.correctedSentence}\" 🎙️"
            )
        } else {
            // Reached when no rule matched. Every GrammarCorrection built in this file sets
            // hasCorrection to true, so the false case does not arise from these rules.
            val conversationalAnswer = generateConversationalEnglishAnswer(input)
            return AiTeacherResponse(
                teacherReply = "बहुत ब\u095dिया! 🌟 Perfect English!\n\n$conversationalAnswer",
                englishAudioSpeech = conversationalAnswer,
                correction = null,
                followUpQuestion = "Tell me more about this in English! 💬"
            )
        }
    }

    /**
     * Picks a canned English follow-up by topic keywords, looking at both the romanized input and
     * the translation. The first matching branch wins.
     */
    private fun generateChatAnswerForTranslation(hindiInput: String, englishTranslation: String): String {
        val loweredHindi = hindiInput.lowercase()
        val loweredEng = englishTranslation.lowercase()

        return when {
            // Substring checks, so "thak" also matches inflected forms such as "thaka". Example:
            // "Mujhe khana pasand hai" hits "khana" and gets the food reply.
            loweredHindi.contains("khana") || loweredEng.contains("eat") || loweredEng.contains("food") -> 
                "That sounds tasty! 🍲 What is your favorite dish?"
            loweredHindi.contains("market") || loweredHindi.contains("bazaar") || loweredEng.contains("market") -> 
                "Great! 🛍️ What are you planning to buy from the market?"
            loweredHindi.contains("khush") || loweredHindi.contains("happy") || loweredEng.contains("happy") -> 
                "That's awesome! 😊 Happiness is the best feeling. What made you so happy today?"
            loweredHindi.contains("thak") || loweredHindi.contains("tired") || loweredEng.contains("tired") -> 
                "You should rest well! ☕ Take a hot cup of tea and relax."
            loweredHindi.contains("barish") || loweredHindi.contains("weather") || loweredEng.contains("rain") -> 
                "Nice! ☔ Do you enjoy rainy weather?"
            loweredHindi.contains("movie") || loweredHindi.contains("film") || loweredEng.contains("movie") -> 
                "Fun! 🎬 Which movie are you watching?"
            else -> "Great sentence! Can you tell me more about this?"
        }
    }

    private fun generateConversationalEnglishAnswer(englishInput: String): String {
        val lower = englishInput.lowercase()
        return when {
            lower.contains("my name is") || lower.contains("i am ") -> "Nice to meet you! 😊 I am Aanvi, your AI assistant. What would you like to discuss today?"
            lower.contains("i like") || lower.contains("i love") -> "That's wonderful! Tell me more about why you like that!"
            lower.contains("i went") || lower.contains("i visited") -> "Sounds like a great trip! How was your experience?"
            lower.contains("i want") || lower.contains("i need") -> "I hope you achieve that soon! Is there anything I can help you with?"
            else -> "You expressed that very clearly in English! Keep practicing with me."
        }
    }

    private fun analyzeAndCorrectSentence(input: String): GrammarCorrection? {
        val lower = input.lowercase()
        
        // Needs "myself" followed by a space, with the input either starting with "myself" or
        // containing "hi myself". A lone "myself" at the end of the input does not qualify.
        if (lower.contains("myself ") && (lower.startsWith("myself") || lower.contains("hi myself"))) {
            // Every "myself" and every whole word "hi" is removed, ignoring case, before trimming. For
            // example, "Hi myself Aman" becomes "Aman", which gives "My name is Aman."
            val cleanName = input.replace("myself", "", ignoreCase = true).replace(Regex("\\bhi\\b", RegexOption.IGNORE_CASE), "").trim()
            // When removing "myself" and "hi" leaves nothing, the sentence uses a fixed default
            // name instead. naturalAlternative is still built from the empty cleanName.
            val correctedName = if (cleanName.isNotBlank()) "My name is $cleanName." else "My name is Rahul."
            return GrammarCorrection(
                hasCorrection = true,
                originalSentence = input,
                correctedSentence = correctedName,
                explanationHindi = "अंग्रेजी में परिचय देते समय 'Myself' नहीं, 'My name is...' या 'I am...' कहते हैं।",
                explanationEnglish = "Introduce yourself using 'My name is' or 'I am'.",
                naturalAlternative = "Hello, I am $cleanName.",
                keyGrammarRule = "Self Introduction"
            )
        }

        // Each replace call below rewrites every occurrence of the phrase, not just the first.
        if (lower.contains("today morning")) {
            val corrected = input.replace("today morning", "this morning", ignoreCase = true)
            // Positional arguments follow the order used by name above: hasCorrection,
            // originalSentence, correctedSentence, explanationHindi, explanationEnglish,
            // naturalAlternative, keyGrammarRule.
            return GrammarCorrection(true, input, corrected, "'Today morning' नहीं, हमेशा 'this morning' बोला जाता है।", "Use 'this morning' instead of 'today morning'.", corrected, "Time Expressions")
        }

        if (lower.contains("yesterday night")) {
            val corrected = input.replace("yesterday night", "last night", ignoreCase = true)
            return GrammarCorrection(true, input, corrected, "'Yesterday night' की जगह 'last night' बोला जाता है।", "Use 'last night' instead of 'yesterday night'.", corrected, "Time Expressions")
        }

        if (lower.contains("discuss about")) {
            val corrected = input.replace("discuss about", "discuss", ignoreCase = true)
            // Here naturalAlternative is a fixed sample sentence, not derived from the input. The same
            // holds for the next two rules.
            return GrammarCorrection(true, input, corrected, "'Discuss' के साथ 'about' नहीं लगाते।", "Drop 'about' after 'discuss'.", "Let us discuss this matter.", "Preposition Rules")
        }

        if (lower.contains("revert back")) {
            val corrected = input.replace("revert back", "revert", ignoreCase = true)
            return GrammarCorrection(true, input, corrected, "'Revert' के साथ 'back' नहीं लगाते।", "Drop 'back' after 'revert'.", "Please reply as soon as possible.", "Redundancy")
        }

        if (lower.contains("i am agree")) {
            val corrected = input.replace("i am agree", "I agree", ignoreCase = true)
            return GrammarCorrection(true, input, corrected, "'I am agree' गलत है, 'I agree' सही है।", "Say 'I agree' instead of 'I am agree'.", "I completely agree with you.", "Verb Structure")
        }

        // All three replacements are chained, so a sentence with several of these errors has every
        // one of them corrected in a single pass.
        if (lower.contains("didn't knew") || lower.contains("didn't came") || lower.contains("didn't went")) {
            val corrected = input.replace("didn't knew", "didn't know", ignoreCase = true)
                                 .replace("didn't came", "didn't come", ignoreCase = true)
                                 .replace("didn't went", "didn't go", ignoreCase = true)
            return GrammarCorrection(true, input, corrected, "'Didn't' के साथ Verb की 1st Form (know, come, go) आती है।", "Use base form of verb after 'didn't'.", corrected, "Simple Past Negative")
        }

        // Callers read null as "no rule applies", which leads to the translation fallback or the
        // plain conversational reply.
        return null
    }
}
