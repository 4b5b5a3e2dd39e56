package com.ixretor

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The AI Chat tab as a user drives it from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class ChatScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun openChat() {
        ttsReady()
        rule.onNodeWithText("AI Chat").performClick()
        rule.onNodeWithText("Tell me about your day", substring = true).assertExists()
    }

    @Test
    fun wrongPastTenseGetsACorrectionCardAndIsSpoken() {
        rule.send("I didn't went to school")
        rule.waitForText("✅ Correct English:")
        rule.onNodeWithText("I didn't go to school").assertExists()
        assertEquals("In English, it is better to say: I didn't go to school.", lastSpoken())
    }

    @Test
    fun todayMorningIsCorrectedToThisMorning() {
        rule.send("today morning I went to market")
        rule.waitForText("✅ Correct English:")
        rule.onNodeWithText("this morning I went to market").assertExists()
    }

    @Test
    fun hinglishComesBackAsATranslationCard() {
        rule.send("aaj maine ek nayi movie dekhi")
        rule.waitForText("🇬🇧 English Translation:")
        rule.onNodeWithText("Today I a new movie watched").assertExists()
    }

    @Test
    fun tappingASampleReplySendsIt() {
        rule.onNodeWithText("I am good, today I worked a lot.").performClick()
        rule.waitForText("Perfect English!")
        assertEquals(2, rule.onAllNodesWithText("I am good, today I worked a lot.", substring = true).fetchSemanticsNodes().size)
    }

    @Test
    fun choosingAnotherTopicStartsItsConversation() {
        rule.onNodeWithText("At a Restaurant").performClick()
        rule.waitForText("Welcome to Robo Café! ☕")
        rule.onNodeWithText("Tell me about your day", substring = true).assertDoesNotExist()
        rule.onNodeWithText("Give me one coffee and burger.").assertExists()
    }

    @Test
    fun speakControlOnACorrectedMessageSpeaksTheCorrectedSentence() {
        rule.send("I didn't went to school")
        rule.waitForText("✅ Correct English:")
        rule.onAllNodesWithContentDescription("Listen English").onLast().performClick()
        assertEquals("I didn't go to school", lastSpoken())
    }

    @Test
    fun emptyFieldSendsNothing() {
        rule.onNodeWithContentDescription("Send").performClick()
        rule.waitForIdle()
        assertEquals(1, rule.onAllNodesWithContentDescription("Listen English").fetchSemanticsNodes().size)
    }
}
