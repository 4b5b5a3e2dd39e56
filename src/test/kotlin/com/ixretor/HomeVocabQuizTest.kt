package com.ixretor

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.ixretor.data.PracticeTopics
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Home, Quiz and Vocab tabs as a user drives them from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class HomeVocabQuizTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun ready() = ttsReady()

    private fun scrollTo(text: String) = rule.onNode(hasScrollAction()).performScrollToNode(hasText(text, substring = true))

    private fun openQuizFromHome() {
        rule.onNodeWithText("Home").performClick()
        rule.onNode(hasText("Quiz") and hasClickAction() and !isSelectable()).performClick()
        rule.onNodeWithText("Quiz").assertIsSelected()
    }

    private fun answer(option: String) = rule.onNodeWithText(option).performScrollTo().performClick()

    private fun next() = rule.onNode(hasText("Next", substring = true) and hasClickAction()).performScrollTo().performClick()

    @Test
    fun homeShowsEveryTopic() {
        rule.onNodeWithText("Home").performClick()
        PracticeTopics.list.forEach { topic ->
            scrollTo(topic.titleEnglish)
            rule.onNodeWithText(topic.titleHindi).assertExists()
        }
    }

    @Test
    fun topicCardOpensTheChatOnThatTopic() {
        rule.onNodeWithText("Home").performClick()
        scrollTo("Job Interview Practice")
        rule.onNodeWithText("Job Interview Practice").performClick()
        rule.onNodeWithText("AI Chat").assertIsSelected()
        rule.onNodeWithText("Welcome to your Mock Interview! 💼", substring = true).assertExists()
    }

    @Test
    fun tappingTheRobotSpeaksTheGreeting() {
        rule.onNodeWithText("Home").performClick()
        rule.onNodeWithText("Aanvi 👧 AI Teacher").performClick()
        assertEquals("Hello! I am Aanvi, your AI English teacher. Let's practice English together!", lastSpoken())
    }

    @Test
    fun rightQuizAnswerScoresTenPointsAndShowsTheHindiRule() {
        openQuizFromHome()
        answer("I went to market yesterday.")
        rule.onNodeWithText("Score: 10 pts").assertExists()
        rule.onNodeWithText("🇮🇳 Meera's Hindi Rule:").assertExists()
        rule.onNodeWithText("Past tense में 'went'", substring = true).assertExists()
        assertEquals("Correct answer! Great job!", lastSpoken())
    }

    @Test
    fun wrongQuizAnswerShowsTheCorrectOption() {
        openQuizFromHome()
        answer("I go to market yesterday.")
        rule.onNodeWithText("Score: 0 pts").assertExists()
        rule.onNodeWithContentDescription("Correct").assertExists()
        rule.onAllNodesWithContentDescription("Wrong").assertCountEquals(2)
    }

    @Test
    fun nextMovesThroughTheSetAndThenStartsANewOne() {
        openQuizFromHome()
        answer("I went to market yesterday.")
        next()
        rule.onNodeWithText("Question 2 of 5").assertExists()
        listOf("He is taller than Rahul.", "We discussed the project.", "She doesn't like tea.", "Please return my book.").forEach {
            answer(it)
            next()
        }
        rule.onNodeWithText("Question 1 of 5").assertExists()
        rule.onNodeWithText("Grammar Challenge 🎯 (#2)").assertExists()
        rule.onNodeWithText("Score: 50 pts").assertExists()
    }

    @Test
    fun vocabWordShowsItsMeaningAndSpeaksWordAndExample() {
        rule.onNodeWithText("Vocab").performClick()
        rule.onNodeWithText("Confident", substring = true).assertExists()
        rule.onNodeWithText("आत्मविश्वासी / निडर").assertExists()
        rule.onAllNodesWithContentDescription("Listen English").onFirst().performClick()
        assertEquals("Confident. Speaking daily with Aanvi will make you confident in English.", lastSpoken())
    }

    @Test
    fun commonMistakeTipShowsItsCorrection() {
        rule.onNodeWithText("Vocab").performClick()
        scrollTo("Discuss vs Discuss About")
        rule.onNodeWithText("✅ We will discuss this topic tomorrow.").assertExists()
        rule.onNodeWithText("❌ We will discuss about this topic tomorrow.").assertExists()
    }
}
