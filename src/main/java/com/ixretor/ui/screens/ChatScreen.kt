/*
 * Runs a topic-based practice chat with the English teacher. The chosen topic decides the opening
 * prompt and the sample questions. Typed text, tapped samples and final speech results all go
 * through send, which adds the user's message, asks EnglishTeacherAiEngine for a reply in the
 * composition's coroutine scope, appends the teacher's message and speaks its English part. The
 * message list is remembered state that is cleared and reseeded whenever the topic changes, and
 * the list scrolls to the newest message each time its size changes. Message rows are drawn by
 * ChatBubble, reached through ChatMessageItem.
 */
package com.ixretor.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixretor.data.ChatMessage
import com.ixretor.data.PracticeTopics
import com.ixretor.engine.EnglishTeacherAiEngine
import com.ixretor.engine.SpeechRecognitionHelper
import com.ixretor.ui.components.CorrectionCard
import com.ixretor.ui.components.ListenEnglishIcon
import com.ixretor.ui.components.RobotAvatar
import com.ixretor.ui.theme.cyanPrimary
import kotlinx.coroutines.launch

@Composable
fun ChatScreen(
    initialTopic: String,
    isListening: Boolean,
    isSpeaking: Boolean,
    speechResult: String,
    partialSpeechResult: String,
    currentLangMode: SpeechRecognitionHelper.LangMode,
    onLangModeChange: (SpeechRecognitionHelper.LangMode) -> Unit,
    onStartListening: () -> Unit,
    onStopListening: () -> Unit,
    onClearResult: () -> Unit,
    onSpeak: (String, () -> Unit) -> Unit
) {
    // The selected id starts as initialTopic and is handed to TopicListItem along with the list,
    // so tapping a topic chip switches the conversation.
    val selectedTopicId = remember { mutableStateOf<String?>(initialTopic) }
    // An id with no match falls back to the first topic, so PracticeTopics.list must not be empty.
    val topic = PracticeTopics.list.find { it.id == selectedTopicId.value } ?: PracticeTopics.list[0]
    val messages = remember { mutableStateListOf<ChatMessage>() }
    var isThinking by remember { mutableStateOf(false) }
    var input by remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()

    // Each topic starts its own conversation with the teacher's opening prompt.
    LaunchedEffect(topic.id) {
        // Clearing before adding keeps exactly one opening message when switching topics; a reply
        // still in flight from the old topic is appended to the new conversation.
        messages.clear()
        messages.add(ChatMessage(sender = ChatMessage.Sender.ROBO_TEACHER, text = topic.initialPrompt))
    }
    // Keyed on size, so adding any message, either the user's or the teacher's, scrolls to the end
    // once.
    LaunchedEffect(messages.size) {
        if (messages.isNotEmpty()) scrollToLatest(listState, messages)
    }

    // Reads topic at call time, so the reply is requested for whichever topic is shown when the
    // message is sent.
    fun send(text: String, isVoice: Boolean = false) {
        // Blank text is dropped before anything is added or requested.
        if (text.isBlank()) return
        // The user's message appears right away; the thinking indicator stays on until the reply
        // has arrived.
        messages.add(ChatMessage(sender = ChatMessage.Sender.USER, text = text, isVoiceMessage = isVoice))
        isThinking = true
        scope.launch {
            val reply = EnglishTeacherAiEngine.processUserInputAsync(text, topic.id)
            isThinking = false
            messages.add(
                ChatMessage(
                    sender = ChatMessage.Sender.ROBO_TEACHER,
                    text = "${reply.teacherReply}\n\n${reply.followUpQuestion}",
                    correction = reply.correction
                )
            )
            // Only the English sentence is spoken, not the Hindi/Hinglish reply, and no action
            // follows when speech ends.
            onSpeak(reply.englishAudioSpeech) {}
        }
    }

    // A final speech result is sent as a voice message.
    LaunchedEffect(speechResult) {
        // Clearing the result after sending sets speechResult back to blank, so saying the same
        // sentence again changes the key and is sent again.
        if (speechResult.isNotBlank()) {
            send(speechResult, isVoice = true)
            onClearResult()
        }
    }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The avatar shows listening first, then thinking, then speaking, as robotState orders
            // them.
            RobotAvatar(state = robotState(isListening, isThinking, isSpeaking), size = 56.dp, showBadge = false)
            Spacer(Modifier.width(8.dp))
            Column {
                Text(topic.titleEnglish, color = cyanPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(topic.titleHindi, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
            }
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            items(PracticeTopics.list.size, contentType = ItemContentType(NullContentType, PracticeTopics.list)) { index ->
                TopicListItem(PracticeTopics.list, selectedTopicId, index)
            }
        }
        Spacer(Modifier.height(4.dp))
        LangModeRow(currentLangMode, onLangModeChange)
        // The unchecked cast lets ChatScreenItemContent be passed as the list's item content
        // lambda.
        @Suppress("UNCHECKED_CAST")
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), state = listState, verticalArrangement = Arrangement.spacedBy(8.dp)) {
            items(
                messages.size,
                contentType = ItemContentType(DefaultContentType, messages),
                itemContent = ChatScreenItemContent(messages, onSpeak) as @Composable LazyItemScope.(Int) -> Unit
            )
        }
        // Shown for as long as a reply is pending.
        if (isThinking) Text("Aanvi सोच रही है... 🤔", color = cyanPrimary, fontSize = 12.sp)
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Each sample chip sends its text straight away as a typed message, without passing
            // through the input field.
            topic.sampleQuestions.forEach { sample ->
                Text(
                    sample,
                    Modifier.clip(RoundedCornerShape(16.dp)).background(Color(0xFF1E293B)).clickable { send(sample) }
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    color = MaterialTheme.colorScheme.onSurface, fontSize = 12.sp
                )
            }
        }
        // The input is cleared only after send has read it; SpeechInputBar has already ignored
        // blank input.
        SpeechInputBar(input, { input = it }, isListening, partialSpeechResult, onStartListening, onStopListening) {
            send(input)
            input = ""
        }
    }
}

/**
 * User bubbles sit on the right with a tinted background, teacher bubbles on the left; either
 * takes 85% of the row width.
 */
@Composable
private fun ChatBubble(message: ChatMessage, onSpeak: (() -> Unit) -> Unit) {
    val isUser = message.sender == ChatMessage.Sender.USER
    Box(Modifier.fillMaxWidth(), contentAlignment = if (isUser) Alignment.CenterEnd else Alignment.CenterStart) {
        Column(
            Modifier.fillMaxWidth(0.85f).clip(RoundedCornerShape(16.dp))
                .background(if (isUser) cyanPrimary.copy(alpha = 0.18f) else Color(0xFF1E293B)).padding(10.dp)
        ) {
            Row(verticalAlignment = Alignment.Top) {
                Text(
                    (if (message.isVoiceMessage) "🎙️ " else "") + message.text,
                    Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp
                )
                // Only teacher messages get a speak icon; passing an empty lambda means nothing
                // runs after the speech ends.
                if (!isUser) {
                    Box(Modifier.clickable { onSpeak {} }) { ListenEnglishIcon() }
                }
            }
            // The card is shown only when hasCorrection is true; a correction object with the flag
            // false draws nothing.
            if (message.correction?.hasCorrection == true) {
                Spacer(Modifier.height(8.dp))
                CorrectionCard(message.correction, onSpeakClick = { onSpeak {} })
            }
        }
    }
}

/**
 * One message row, called from ChatScreenItemContent's compiled item content with its composer:
 * the user's or the teacher's bubble, its correction card and a speak control.
 */
@Suppress("UNCHECKED_CAST")
internal fun ChatMessageItem(message: ChatMessage, onSpeak: (() -> Unit) -> Unit, composer: Composer, changed: Int) {
    // The bubble lambda is invoked directly with the composer and changed flags it receives, so
    // the bubble is emitted into the caller's composition.
    val content: @Composable () -> Unit = { ChatBubble(message, onSpeak) }
    (content as (Composer, Int) -> Unit)(composer, changed)
}
