/*
 * Draws the start screen. A scrolling column holds a greeting avatar, four feature cards that hand
 * control to navigation callbacks, and one card for each practice topic. HomeScreen owns no state:
 * it reads PracticeTopics.list and forwards taps to the callbacks it is given. Topic rows are
 * supplied through HomeTopicItemContent, which calls TopicCard; TopicCard emits TopicCardContent
 * into the composer it receives.
 */
package com.ixretor.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixretor.data.PracticeTopic
import com.ixretor.data.PracticeTopics
import com.ixretor.ui.components.RobotAvatar
import com.ixretor.ui.theme.AmberAccent
import com.ixretor.ui.theme.CyanPrimary
import com.ixretor.ui.theme.ElectricPurple
import com.ixretor.ui.theme.NeonGreen

/**
 * Spoken through onSpeak when the avatar is tapped.
 */
private const val GREETING = "Hello! I am Aanvi, your AI English teacher. Let's practice English together!"

@Composable
fun HomeScreen(
    onStartVoiceAI: () -> Unit,
    onStartChat: (String) -> Unit,
    onStartQuiz: () -> Unit,
    onStartVocab: () -> Unit,
    onTopicSelected: () -> Unit,
    onSpeak: (String) -> Unit
) {
    // The same list feeds the item count, the key and content-type helpers, and the item content,
    // so all of them index the same topics.
    val topics = PracticeTopics.list
    @Suppress("UNCHECKED_CAST")
    LazyColumn(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Each header row is its own item, so the list scrolls as one column that includes the
        // greeting and the cards.
        item {
            Column(Modifier.fillMaxWidth().padding(top = 12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                RobotAvatar(size = 100.dp, onClick = { onSpeak(GREETING) })
                Text("नमस्ते! Let's learn English 🇮🇳", color = CyanPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            }
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FeatureCard("Voice AI", Icons.Filled.Mic, CyanPrimary, onStartVoiceAI)
                // The AI Chat card calls onTopicSelected with no topic; onStartChat is handed only
                // to the topic list items.
                FeatureCard("AI Chat", Icons.Filled.RecordVoiceOver, NeonGreen, onTopicSelected)
            }
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FeatureCard("Quiz", Icons.Filled.Quiz, AmberAccent, onStartQuiz)
                FeatureCard("Vocab", Icons.Filled.Book, ElectricPurple, onStartVocab)
            }
        }
        item { Text("Practice Topics", color = MaterialTheme.colorScheme.onSurface, fontSize = 16.sp, fontWeight = FontWeight.Bold) }
        // The key lambda picks each topic's id; lazy list keys must be unique, so topic ids must
        // differ from each other.
        items(
            topics.size,
            HomeTopicKey({ it.id }, topics),
            HomeTopicContentType(NoContentType, topics),
            HomeTopicItemContent(topics, onStartChat) as @Composable LazyItemScope.(Int) -> Unit
        )
    }
}

/**
 * Declared on RowScope so weight(1f) can split a row equally between the two cards.
 */
@Composable
private fun androidx.compose.foundation.layout.RowScope.FeatureCard(title: String, icon: ImageVector, color: Color, onClick: () -> Unit) {
    Row(
        Modifier.weight(1f).clip(RoundedCornerShape(16.dp)).background(color.copy(alpha = 0.15f)).clickable(onClick = onClick).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description, so the card title is the only text read out for the
        // card.
        Icon(icon, contentDescription = null, tint = color)
        Text(title, Modifier.padding(start = 8.dp), color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun TopicCardContent(topic: PracticeTopic, onClick: () -> Unit) {
    // The whole card is clickable, not only its title.
    Card(
        Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFF141C2B))
    ) {
        Column(Modifier.padding(14.dp)) {
            Text(topic.titleEnglish, color = CyanPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(topic.titleHindi, color = AmberAccent, fontSize = 13.sp)
            Text(topic.description, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
        }
    }
}

/** A topic's card, called from HomeTopicItemContent's compiled item content with its composer. */
@Suppress("UNCHECKED_CAST")
internal fun TopicCard(topic: PracticeTopic, onClick: () -> Unit, composer: Composer, changed: Int) {
    // Invokes the card lambda directly with the given composer and changed flags, the same way
    // ChatMessageItem does.
    val content: @Composable () -> Unit = { TopicCardContent(topic, onClick) }
    (content as (Composer, Int) -> Unit)(composer, changed)
}
