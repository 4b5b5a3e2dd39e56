package com.ixretor

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.provider.Settings
import android.speech.SpeechRecognizer
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowSpeechRecognizer

private fun recognizerStarted() =
    ShadowSpeechRecognizer.getLatestSpeechRecognizer()?.let { shadowOf(it).lastRecognizerIntent } != null

/** The Voice AI tab as a user drives it from MainActivity, with the microphone permission granted. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class VoiceAssistantTest {
    @get:Rule(order = 0)
    val permission = object : ExternalResource() {
        override fun before() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private val activity get() = shadowOf(rule.activity)

    @Before
    fun ready() = ttsReady()

    @Test
    fun typedQuestionIsAnsweredInTheHistoryAndSpoken() {
        rule.send("what is 25 plus 17")
        rule.waitForText("25 plus 17 equals 42.")
        rule.onNodeWithText("🙋 what is 25 plus 17").assertExists()
        assertEquals("25 plus 17 is equal to 42.", lastSpoken())
    }

    @Test
    fun tappingASampleQuestionAsksIt() {
        rule.onNodeWithText("who is Isaac Newton").performClick()
        rule.waitForText("Sir Isaac Newton was an English mathematician")
    }

    @Test
    fun recognisedSpeechIsAskedAndCleared() {
        rule.onNodeWithContentDescription("Mic").performClick()
        val results = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("aaj kya date hai")) }
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results)
        val today = SimpleDateFormat("dd MMMM yyyy", Locale.US).format(Date())
        rule.waitForText("Today's date is $today")
        rule.onNodeWithText("🙋 aaj kya date hai").assertExists()
    }

    @Test
    fun youtubeCommandOpensASearchView() {
        rule.send("youtube par arijit song chalao")
        rule.waitForText("Playing 'arijit' on YouTube")
        val intent = activity.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("arijit", intent.data?.getQueryParameter("search_query"))
    }

    @Test
    fun torchCommandsTurnTheTorchOnAndOff() {
        val cameras = rule.activity.getSystemService(CameraManager::class.java)
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        rule.send("torch on karo")
        rule.waitForText("Flashlight turned on.")
        assertTrue(shadowOf(cameras).getTorchMode("0"))
        rule.send("torch band karo")
        rule.waitForText("Flashlight turned off.")
        assertFalse(shadowOf(cameras).getTorchMode("0"))
    }

    @Test
    fun settingsCommandStartsTheSettingsIntent() {
        rule.send("settings kholo")
        rule.waitForText("Opening Settings...")
        assertEquals(Settings.ACTION_SETTINGS, activity.nextStartedActivity.action)
    }

    @Test
    fun quizCommandSwitchesToTheQuizTab() {
        rule.send("quiz kholo")
        rule.waitForText("Grammar Challenge")
        rule.onNodeWithText("Quiz").assertIsSelected()
    }

    @Test
    fun autoModeListensAgainOnceTheAnswerIsSpoken() {
        rule.send("what is 2 plus 2")
        rule.waitForText("2 plus 2 equals 4.")
        rule.waitForIdle()
        assertFalse(recognizerStarted())
        rule.onNode(isToggleable()).performClick()
        rule.send("what is 3 plus 3")
        rule.waitForText("3 plus 3 equals 6.")
        rule.waitUntil(5_000) { recognizerStarted() }
    }
}

/** The Voice AI tab before the microphone permission is granted. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class VoiceAssistantPermissionTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun micAsksForThePermissionAndGrantingItStartsListening() {
        rule.onNodeWithContentDescription("Mic").performClick()
        val request = shadowOf(rule.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        assertFalse(recognizerStarted())
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        rule.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        rule.waitForIdle()
        assertTrue(recognizerStarted())
    }

    @Test
    fun emptyFieldSendsNothing() {
        rule.onNodeWithContentDescription("Send").performClick()
        rule.waitForIdle()
        assertTrue(rule.onAllNodesWithText("🙋", substring = true).fetchSemanticsNodes().isEmpty())
    }
}
