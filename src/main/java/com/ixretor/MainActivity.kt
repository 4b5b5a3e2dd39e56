/*
 * Runs the app's only activity. It creates one text-to-speech manager and one speech recognizer,
 * passes both into the Compose tree and releases them in onDestroy. MainAppScreen keeps the
 * selected tab and chat topic in remembered state and shows one screen per NavScreen value through
 * a when. Screens own no engine: they get values read through the helpers' .value properties, plus
 * callbacks that call back into the helpers. Microphone permission is checked at first composition
 * and requested only when listening is asked for.
 */
package com.ixretor

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.ixretor.engine.SpeechRecognitionHelper
import com.ixretor.engine.TtsManager
import com.ixretor.ui.screens.ChatScreen
import com.ixretor.ui.screens.HomeScreen
import com.ixretor.ui.screens.QuizScreen
import com.ixretor.ui.screens.VocabScreen
import com.ixretor.ui.screens.VoiceAssistantScreen
import com.ixretor.ui.theme.CyanPrimary
import com.ixretor.ui.theme.EnglishPrecticeTheme

class MainActivity : ComponentActivity() {
    /**
     * Both helpers are lateinit and assigned in onCreate before setContent, so the composables
     * always receive initialized instances, and onDestroy depends on onCreate having run.
     */
    private lateinit var ttsManager: TtsManager
    private lateinit var speechHelper: SpeechRecognitionHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        ttsManager = TtsManager(this)
        speechHelper = SpeechRecognitionHelper(this)
        
        setContent {
            // The theme is forced dark whatever the system setting.
            EnglishPrecticeTheme(darkTheme = true) { // Always dark mode
                MainAppScreen(ttsManager, speechHelper)
            }
        }
    }

    /**
     * The activity owns both engines, so they outlive tab switches and are released only here.
     */
    override fun onDestroy() {
        super.onDestroy()
        ttsManager.shutdown()
        speechHelper.destroy()
    }
}

@Composable
fun MainAppScreen(
    ttsManager: TtsManager,
    speechHelper: SpeechRecognitionHelper
) {
    val context = LocalContext.current
    // The app opens on the voice assistant tab, not HOME; plain remember state starts over if the
    // activity is recreated.
    var currentScreen by remember { mutableStateOf(NavScreen.VOICE_AI) }
    // Passed to ChatScreen as initialTopic and changed only by HomeScreen's onStartChat.
    var selectedTopic by remember { mutableStateOf("daily_chat") }

    // Permission
    var hasPermission by remember {
        // The permission is read once, when the state is first created; after that only the
        // launcher result updates it.
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED
        )
    }
    // On a grant, listening starts right away, so the tap that caused the request still takes
    // effect; on a denial, the value stays false and the next tap asks again.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        hasPermission = isGranted
        if (isGranted) speechHelper.startListening()
    }

    // This local function is shared by the VOICE_AI and CHAT screens and captures the current
    // hasPermission and launcher.
    fun handleStartListening() {
        if (hasPermission) speechHelper.startListening()
        else launcher.launch(Manifest.permission.RECORD_AUDIO)
    }

    Scaffold(
        bottomBar = {
            NavigationBar(containerColor = Color(0xFF141C2B), tonalElevation = 8.dp) {
                // One tab is made per enum constant in declaration order, so a new NavScreen
                // constant adds a tab and needs its own branch in the when below.
                NavScreen.entries.forEach { screen ->
                    val selected = currentScreen == screen
                    NavigationBarItem(
                        selected = selected,
                        onClick = { currentScreen = screen; ttsManager.stop() },
                        icon = { Icon(screen.icon, contentDescription = screen.label,
                            tint = if (selected) CyanPrimary else MaterialTheme.colorScheme.onSurfaceVariant) },
                        label = { Text(screen.label,
                            color = if (selected) CyanPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 11.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal) },
                        colors = NavigationBarItemDefaults.colors(
                            indicatorColor = CyanPrimary.copy(alpha = 0.15f)
                        )
                    )
                }
            }
        }
    ) { innerPadding ->
        Box(modifier = Modifier.fillMaxSize().then(Modifier.padding(innerPadding))) {
            // Only the current screen is composed, so leaving a screen drops that screen's
            // remembered state.
            when (currentScreen) {
                // onStartChat stores the topic id before switching; onTopicSelected switches to
                // CHAT but leaves selectedTopic as it was.
                NavScreen.HOME -> HomeScreen(
                    onStartVoiceAI = { currentScreen = NavScreen.VOICE_AI },
                    onStartChat = { topicId -> selectedTopic = topicId; currentScreen = NavScreen.CHAT },
                    onStartQuiz = { currentScreen = NavScreen.QUIZ },
                    onStartVocab = { currentScreen = NavScreen.VOCAB },
                    onTopicSelected = { currentScreen = NavScreen.CHAT },
                    onSpeak = { greetingText -> ttsManager.speak(greetingText) }
                )

                // isListening is true only in the LISTENING state; every other recognizer state
                // counts as not listening. onNavigate passes the name to NavScreen.valueOf, which
                // needs an exact constant name: "QUIZ" works, while "Quiz" throws
                // IllegalArgumentException.
                NavScreen.VOICE_AI -> VoiceAssistantScreen(
                    isListening = speechHelper.currentState.value == SpeechRecognitionHelper.State.LISTENING,
                    isSpeaking = ttsManager.isSpeaking.value,
                    speechResult = speechHelper.speechResult.value,
                    partialSpeechResult = speechHelper.partialSpeechResult.value,
                    currentLangMode = speechHelper.currentLangMode.value,
                    onLangModeChange = { mode -> speechHelper.currentLangMode.value = mode },
                    onStartListening = { handleStartListening() },
                    onStopListening = { speechHelper.stopListening() },
                    onClearResult = { speechHelper.clearSpeechResult() },
                    onSpeak = { textToSpeak, onDone -> ttsManager.speak(textToSpeak, onDone) },
                    onNavigate = { screenName -> currentScreen = NavScreen.valueOf(screenName) }
                )

                // Wired like VOICE_AI, plus initialTopic and without onNavigate; the language mode
                // lives in speechHelper, so a mode chosen on one screen carries over to the other.
                NavScreen.CHAT -> ChatScreen(
                    initialTopic = selectedTopic,
                    isListening = speechHelper.currentState.value == SpeechRecognitionHelper.State.LISTENING,
                    isSpeaking = ttsManager.isSpeaking.value,
                    speechResult = speechHelper.speechResult.value,
                    partialSpeechResult = speechHelper.partialSpeechResult.value,
                    currentLangMode = speechHelper.currentLangMode.value,
                    onLangModeChange = { mode -> speechHelper.currentLangMode.value = mode },
                    onStartListening = { handleStartListening() },
                    onStopListening = { speechHelper.stopListening() },
                    onClearResult = { speechHelper.clearSpeechResult() },
                    onSpeak = { textToSpeak, onDone -> ttsManager.speak(textToSpeak, onDone) }
                )

                // Quiz and vocab only speak text and never use the microphone or the permission
                // flow.
                NavScreen.QUIZ -> QuizScreen(
                    onSpeakText = { text -> ttsManager.speak(text) }
                )

                NavScreen.VOCAB -> VocabScreen(
                    onSpeak = { text -> ttsManager.speak(text) }
                )
            }
        }
    }
}
