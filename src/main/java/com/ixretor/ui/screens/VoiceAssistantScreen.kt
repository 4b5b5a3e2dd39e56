/*
 * Runs the voice assistant: questions come from the text field, from sample chips or from final
 * speech results, and each one goes through AskAssistantAction to VoiceAssistantEngine.
 * askAssistant shows the thinking state while the query runs, adds the question and answer to a
 * shared history list, carries out the answer's AgentAction on the device and speaks the reply. In
 * auto mode it starts listening again after speaking. The history, thinking flag and auto-mode
 * flag are remembered state handed to the action objects, and effects keyed on the history size
 * scroll the list and forward any NavigateAppScreen request to onNavigate.
 */
package com.ixretor.ui.screens

import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ixretor.engine.AgentAction
import com.ixretor.engine.SpeechRecognitionHelper
import com.ixretor.engine.VoiceAssistantEngine
import com.ixretor.engine.processQuery as processFullQuery
import com.ixretor.ui.components.ListenEnglishIcon
import com.ixretor.ui.components.RobotAvatar
import com.ixretor.ui.components.RobotState
import com.ixretor.ui.theme.cyanPrimary
import com.ixretor.ui.theme.neonGreen
import kotlinx.coroutines.launch

/**
 * Mixed Hindi and English samples that cover arithmetic, date, general knowledge, torch and
 * navigation queries.
 */
private val sampleQuestions = listOf(
    "what is 25 plus 17", "aaj kya date hai", "who is Isaac Newton", "torch on karo", "quiz kholo"
)

@Composable
fun VoiceAssistantScreen(
    isListening: Boolean,
    isSpeaking: Boolean,
    speechResult: String,
    partialSpeechResult: String,
    currentLangMode: SpeechRecognitionHelper.LangMode,
    onLangModeChange: (SpeechRecognitionHelper.LangMode) -> Unit,
    onStartListening: () -> Unit,
    onStopListening: () -> Unit,
    onClearResult: () -> Unit,
    onSpeak: (String, (() -> Unit)?) -> Unit,
    onNavigate: (String) -> Unit
) {
    // The Context is used both to start intents and, in askAssistant, as a LifecycleOwner for
    // launching the query.
    val context = LocalContext.current
    // Remembered for the life of the composition; every answer is appended and none is ever
    // removed here.
    val historyList = remember { mutableStateListOf<VoiceQaItem>() }
    // Held as MutableState objects rather than delegated properties so the action helpers can read
    // and write the same state.
    val isThinking = remember { mutableStateOf(false) }
    val isAutoModeEnabled = remember { mutableStateOf(false) }
    var input by remember { mutableStateOf("") }
    val listState = rememberLazyListState()

    // Keyed on the history size, so each new answer runs the scroll effect once.
    LaunchedEffect(historyList.size, block = HistoryScrollEffect(historyList, listState))
    // NavigateAppScreen switches the tab, which MainAppScreen owns.
    LaunchedEffect(historyList.size) {
        (historyList.lastOrNull()?.response?.action as? AgentAction.NavigateAppScreen)?.let { onNavigate(it.screenName) }
    }
    // A final speech result is asked like typed text.
    LaunchedEffect(speechResult) {
        // The result is cleared after asking so that the same sentence spoken again still changes
        // the key.
        if (speechResult.isNotBlank()) {
            AskAssistantAction(context, speechResult, historyList, isAutoModeEnabled, isThinking, onStartListening, onSpeak)()
            onClearResult()
        }
    }

    // The avatar and auto-mode switch sit first, then the language chips, samples, history,
    // thinking line and input bar.
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            RobotAvatar(state = robotState(isListening, isThinking.value, isSpeaking), size = 80.dp)
            Spacer(Modifier.weight(1f))
            Text("Auto Mode", color = MaterialTheme.colorScheme.onSurface, fontSize = 12.sp)
            Spacer(Modifier.width(6.dp))
            // The switch only sets the flag; askAssistant reads it when a question is asked.
            Switch(checked = isAutoModeEnabled.value, onCheckedChange = { isAutoModeEnabled.value = it })
        }
        LangModeRow(currentLangMode, onLangModeChange)
        // The sample content is rebuilt on every recomposition and captures the current state
        // holders.
        val sampleContent = StringItemContent(sampleQuestions, context, onStartListening, onSpeak, historyList, isAutoModeEnabled, isThinking)
        @Suppress("UNCHECKED_CAST")
        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            items(
                sampleQuestions.size,
                ItemKey(DefaultItemKey, sampleQuestions) as (Int) -> Any,
                ItemContentType(DefaultContentType, sampleQuestions)
            ) { index -> sampleContent(this, index) }
        }
        val qaContent = QaItemContent(historyList, onSpeak)
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), state = listState, verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // History items are keyed by id, and a null item gets the key "".
            items(
                historyList.size,
                ItemKeyFunction({ it?.id ?: "" }, historyList),
                ItemContentTypeFunction(NullContentType, historyList)
            ) { index -> qaContent(this, index) }
        }
        // Visible from the moment a question is sent until the engine returns.
        if (isThinking.value) Text("Aanvi सोच रही है... 🤔", color = cyanPrimary, fontSize = 12.sp)
        // Asks with the current input and then empties the field; SpeechInputBar has already
        // ignored blank input.
        SpeechInputBar(input, { input = it }, isListening, partialSpeechResult, onStartListening, onStopListening) {
            AskAssistantAction(context, input, historyList, isAutoModeEnabled, isThinking, onStartListening, onSpeak)()
            input = ""
        }
    }
}

/**
 * Only one state is shown at a time: listening outranks thinking, and thinking outranks speaking,
 * so a new question asked while speech plays still shows THINKING.
 */
internal fun robotState(isListening: Boolean, isThinking: Boolean, isSpeaking: Boolean) = when {
    isListening -> RobotState.LISTENING
    isThinking -> RobotState.THINKING
    isSpeaking -> RobotState.SPEAKING
    else -> RobotState.IDLE
}

/** The language-mode choice shared by the voice and chat screens. */
@Composable
internal fun LangModeRow(
    currentLangMode: SpeechRecognitionHelper.LangMode,
    onLangModeChange: (SpeechRecognitionHelper.LangMode) -> Unit
) {
    // The chips scroll sideways, so every LangMode entry stays reachable on narrow screens.
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // One chip per enum entry, in declaration order; only the chip equal to currentLangMode is
        // selected.
        SpeechRecognitionHelper.LangMode.entries.forEach { mode ->
            FilterChip(selected = mode == currentLangMode, onClick = { onLangModeChange(mode) }, label = { Text(mode.label, fontSize = 11.sp) })
        }
    }
}

/** Text field, send button and mic button; the partial speech text shows while listening. */
@Composable
internal fun SpeechInputBar(
    input: String,
    onInputChange: (String) -> Unit,
    isListening: Boolean,
    partialSpeechResult: String,
    onStartListening: () -> Unit,
    onStopListening: () -> Unit,
    onSend: () -> Unit
) {
    // The partial recognition text replaces the placeholder as soon as it is non-blank.
    if (isListening) {
        Text(partialSpeechResult.ifBlank { "सुन रही हूँ... 🎙️" }, color = cyanPrimary, fontSize = 13.sp)
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(input, onInputChange, Modifier.weight(1f), placeholder = { Text("Type in Hindi or English...") }, singleLine = true)
        // Blank input ignores the tap, so onSend never sees empty text.
        IconButton(onClick = { if (input.isNotBlank()) onSend() }) {
            Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Send", tint = cyanPrimary)
        }
        // One button toggles between start and stop, and its icon and tint follow isListening.
        IconButton(onClick = { if (isListening) onStopListening() else onStartListening() }) {
            Icon(
                if (isListening) Icons.Filled.Stop else Icons.Filled.Mic,
                contentDescription = if (isListening) "Stop listening" else "Mic",
                tint = if (isListening) neonGreen else cyanPrimary
            )
        }
    }
}

/**
 * Shows the question, the answer's source label, the Hindi answer and, when it differs, the
 * English answer; the speak icon plays response.speak.
 */
@Composable
fun VoiceQaCard(item: VoiceQaItem, onSpeak: (String) -> Unit) {
    Card(
        Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFF141C2B))
    ) {
        Column(Modifier.padding(12.dp)) {
            Text("🙋 ${item.question}", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    item.response.sourceLabel,
                    Modifier.clip(RoundedCornerShape(8.dp)).background(cyanPrimary.copy(alpha = 0.15f)).padding(horizontal = 8.dp, vertical = 2.dp),
                    color = cyanPrimary, fontSize = 11.sp, fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.weight(1f))
                Row(Modifier.clickable { onSpeak(item.response.speak) }) { ListenEnglishIcon() }
            }
            Text(item.response.hindi, color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
            // When the two texts are equal, the answer is shown only once.
            if (item.response.english != item.response.hindi) {
                Text(item.response.english, color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * Turns a speech callback that needs a completion into one that may get null, by using an empty
 * completion in that case.
 */
internal fun speakQaAction(onSpeakTextWithComplete: (String, () -> Unit) -> Unit): (String) -> Unit =
    SpeakTextAction { text, onDone -> onSpeakTextWithComplete(text, onDone ?: {}) }

/**
 * Builds an AskAssistantAction for a fixed question and adapts the speech callback so a null
 * completion becomes an empty lambda.
 */
internal fun startListeningAction(
    context: Context,
    question: String,
    historyList: SnapshotStateList<VoiceQaItem>,
    onStartListening: () -> Unit,
    onSpeakTextWithComplete: (String, () -> Unit) -> Unit,
    isAutoModeEnabled: MutableState<Boolean>,
    isThinking: MutableState<Boolean>,
): () -> Unit = AskAssistantAction(context, question, historyList, isAutoModeEnabled, isThinking, onStartListening) { text, onDone ->
    onSpeakTextWithComplete(text, onDone ?: {})
}

/**
 * Asks the assistant off the main thread, adds the answer to the history, carries out its action
 * and speaks it; in auto mode listening starts again once speaking is done.
 */
internal fun askAssistant(
    context: Context,
    question: String,
    historyList: SnapshotStateList<VoiceQaItem>,
    autoMode: Boolean,
    setThinking: (Boolean) -> Unit,
    onStartListening: () -> Unit,
    onSpeakTextWithComplete: (String, (() -> Unit)?) -> Unit,
) {
    // Thinking is set before the launch, so the indicator shows even before the coroutine starts.
    setThinking(true)
    (context as LifecycleOwner).lifecycleScope.launch {
        // Suspends until the engine returns a response; the history and the action wait for it.
        val response = VoiceAssistantEngine.processFullQuery(question)
        // Thinking is cleared before the answer is added, so the indicator disappears as the card
        // appears.
        setThinking(false)
        // Adding to the history triggers the screen's scroll and navigation effects.
        historyList.add(VoiceQaItem(question = question, response = response))
        // The action runs before speaking starts, so an app or search page may open while the
        // answer is being spoken.
        performAgentAction(context, response.action)
        // Speech ends on the engine's thread; the recognizer must be started on the main thread.
        onSpeakTextWithComplete(response.speak) {
            // autoMode holds the value from when the question was asked, so turning the switch off
            // during speech does not stop this restart.
            if (autoMode) ContextCompat.getMainExecutor(context).execute(onStartListening)
        }
    }
}

/**
 * Carries out any device action except navigation; every failure is swallowed so the spoken answer
 * is not affected.
 */
private fun performAgentAction(context: Context, action: AgentAction) {
    // startActivity and setTorchMode can throw when no app handles the intent or the camera is
    // unavailable; the catch covers these.
    try {
        // When no launch intent exists for the package, the let is skipped and nothing opens.
        when (action) {
            is AgentAction.LaunchApp ->
                context.packageManager.getLaunchIntentForPackage(action.packageName)?.let { context.startActivity(it) }
            is AgentAction.SearchYoutube -> context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(action.query)))
            )
            is AgentAction.SearchGoogle -> context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?q=" + Uri.encode(action.query)))
            )
            is AgentAction.OpenSystemFeature -> context.startActivity(Intent(action.intentAction))
            is AgentAction.ToggleFlashlight -> {
                // Only the first camera id is used; when the list is empty, nothing happens.
                val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                cameraManager.cameraIdList.firstOrNull()?.let { cameraManager.setTorchMode(it, action.turnOn) }
            }
            // Tab switches are carried out by VoiceAssistantScreen.
            is AgentAction.NavigateAppScreen, AgentAction.None -> Unit
        }
    } catch (e: Exception) {
        // No app for the intent, or no torch: the spoken answer still stands
    }
}
