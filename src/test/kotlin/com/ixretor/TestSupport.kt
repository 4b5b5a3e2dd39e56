package com.ixretor

import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

private fun tts() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())

/** The platform reports the TTS engine ready, as a device does once its service connects. */
fun ttsReady() = tts().onInitListener.onInit(TextToSpeech.SUCCESS)

/** What the app's TtsManager last handed to the platform's TextToSpeech. */
fun lastSpoken(): String? = tts().lastSpokenText

fun ComposeTestRule.waitForText(text: String, substring: Boolean = true) =
    waitUntil(20_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.send(text: String) {
    onNode(hasSetTextAction()).performTextInput(text)
    onNodeWithContentDescription("Send").performClick()
}
