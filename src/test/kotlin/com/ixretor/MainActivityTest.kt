package com.ixretor

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun tab(name: String) = rule.onNode(hasText(name) and isSelectable())

    @Before
    fun ready() = ttsReady()

    @Test
    fun opensOnVoiceAiAndEachTabShowsItsScreenAndStopsSpeech() {
        tab("Voice AI").assertIsSelected()
        rule.onNodeWithText("Auto Mode").assertExists()
        listOf("Home" to "Practice Topics", "AI Chat" to "Tell me about your day", "Quiz" to "Grammar Challenge",
            "Vocab" to "Daily Vocabulary", "Voice AI" to "Auto Mode").forEach { (name, shown) ->
            tab(name).performClick()
            tab(name).assertIsSelected()
            rule.onNodeWithText(shown, substring = true).assertExists()
        }
        tab("Home").performClick()
        rule.onNodeWithText("Aanvi 👧 AI Teacher").performClick()
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        assertFalse(tts.isStopped)
        tab("Quiz").performClick()
        assertTrue(tts.isStopped)
    }
}
