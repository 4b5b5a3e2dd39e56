package com.ixretor

import com.ixretor.engine.AgentAction
import com.ixretor.engine.EnglishTeacherAiEngine
import com.ixretor.engine.VoiceAssistantEngine
import com.ixretor.engine.processQuery as processFullQuery
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The engines as the screens call them, with the stand-in from stubs/ behind ixretor.api.base. */
@RunWith(RobolectricTestRunner::class)
class EngineTest {
    private fun ask(text: String) = runBlocking { VoiceAssistantEngine.processFullQuery(text) }
    private fun chat(text: String) = runBlocking { EnglishTeacherAiEngine.processUserInputAsync(text, "daily_chat") }

    @Test
    fun unknownSubjectIsLookedUpOnEnglishWikipediaAfterHindiMisses() {
        val answer = ask("who is Isaac Newton")
        assertEquals("Fact", answer.sourceLabel)
        assertTrue(answer.english, answer.english.startsWith("Isaac Newton: Sir Isaac Newton was an English mathematician"))
    }

    @Test
    fun arithmeticIsAnsweredOffline() {
        val answer = ask("12 plus 30")
        assertEquals("12 plus 30 equals 42.", answer.english)
        assertEquals("12 plus 30 is equal to 42.", answer.speak)
        assertEquals("6 multiplied by 7 equals 42.", ask("6 into 7").english)
        assertEquals("5 plus 3 equals 8.", ask("5 aur 3 jodo").english)
    }

    @Test
    fun hinglishWhoBuiltIsLookedUpNotAnsweredAsTheCreator() {
        val answer = ask("python kisne banaya")
        assertEquals("Fact", answer.sourceLabel)
        assertTrue(answer.english, answer.english.startsWith("Python: पायथन"))
    }

    @Test
    fun blankInputGetsTheGreeting() {
        val answer = ask("   ")
        assertEquals("Welcome", answer.sourceLabel)
        assertTrue(answer.english.startsWith("Hello! I am Aanvi"))
    }

    @Test
    fun agentCommandsComeBeforeMath() {
        assertEquals(AgentAction.SearchYoutube("5 + 3"), ask("youtube par 5 + 3 song chalao").action)
    }

    @Test
    fun hinglishChatComesBackAsATranslation() {
        val reply = chat("aaj maine ek nayi movie dekhi")
        assertEquals("Hindi ➔ English Translation", reply.correction?.keyGrammarRule)
        assertEquals("Today I a new movie watched", reply.correction?.correctedSentence)
        assertTrue(reply.englishAudioSpeech.startsWith("In English, you say: Today I a new movie watched."))
    }

    @Test
    fun myselfIntroductionKeepsTheWholeName() {
        assertEquals("My name is Sachin.", chat("Myself Sachin").correction?.correctedSentence)
    }

    @Test
    fun chatQuestionsAreAnsweredByTheAssistantWithoutCorrection() {
        val reply = chat("what is 10 minus 4")
        assertEquals("10 minus 4 is equal to 6.", reply.englishAudioSpeech)
        assertNull(reply.correction)
    }

    @Test
    fun withAKeyTheChatReplyComesFromGemini() {
        System.setProperty("gemini.api.key", "test-key")
        try {
            val reply = chat("I like mangoes")
            assertEquals("You said: I like mangoes", reply.englishAudioSpeech)
            assertTrue(reply.teacherReply.startsWith("(Stand-in teacher)"))
        } finally {
            System.clearProperty("gemini.api.key")
        }
    }

    @Test
    fun withTheServicesDownAnswersComeFromOfflineStagesAndTheFallback() {
        val base = System.getProperty("ixretor.api.base")
        System.setProperty("ixretor.api.base", "http://127.0.0.1:1")
        try {
            assertEquals("The capital of India is New Delhi.", ask("capital of india").english)
            val fallback = ask("who is Isaac Newton")
            assertEquals("Direct Answer", fallback.sourceLabel)
            assertEquals("who is Isaac Newton", fallback.english)
            assertEquals("I didn't go to school", chat("I didn't went to school").correction?.correctedSentence)
        } finally {
            System.setProperty("ixretor.api.base", base)
        }
    }
}
