/*
 * Lists daily vocabulary words and then common-mistake tips in one scrolling column, each inside a
 * card with a speak icon. The content comes from VocabularyRepository.words and
 * CommonMistakesRepository.tips, and a heading item comes before each group. VocabCard supplies
 * the shared card layout and the speak control, and each entry chooses the text that onSpeak
 * receives.
 */
package com.ixretor.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixretor.data.CommonMistakesRepository
import com.ixretor.data.VocabularyRepository
import com.ixretor.ui.components.ListenEnglishIcon
import com.ixretor.ui.theme.amberAccent
import com.ixretor.ui.theme.cyanPrimary
import com.ixretor.ui.theme.errorRed
import com.ixretor.ui.theme.neonGreen

/**
 * The screen is stateless; every tap only calls onSpeak with text built from the tapped entry.
 */
@Composable
fun VocabScreen(onSpeak: (String) -> Unit) {
    LazyColumn(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        item { Text("Daily Vocabulary 📚", Modifier.padding(top = 12.dp), color = cyanPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold) }
        // Each word speaks as the word, a period and then the example sentence, so "brave" with
        // the example "She is brave." is spoken as "brave. She is brave.".
        items(VocabularyRepository.words) { word ->
            VocabCard(onSpeak = { onSpeak("${word.word}. ${word.exampleSentence}") }) {
                // Two spaces separate the word from its phonetic spelling on a single line.
                Text("${word.word}  ${word.phonetic}", color = cyanPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(word.partOfSpeech, color = amberAccent, fontSize = 12.sp)
                Text(word.hindiMeaning, color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
                Text(word.englishMeaning, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
                Text("\"${word.exampleSentence}\"", color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp)
                Text(word.exampleHindi, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
            }
        }
        item { Text("Common Mistakes ⚠️", color = amberAccent, fontSize = 18.sp, fontWeight = FontWeight.Bold) }
        // A tip speaks only its correct form, never the incorrect one.
        items(CommonMistakesRepository.tips) { tip ->
            VocabCard(onSpeak = { onSpeak(tip.correctForm) }) {
                // Only the title is trimmed; the other tip fields are shown as they are stored.
                Text(tip.title.trim(), color = cyanPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Text("❌ ${tip.incorrectForm}", color = errorRed, fontSize = 13.sp)
                Text("✅ ${tip.correctForm}", color = neonGreen, fontSize = 13.sp)
                Text(tip.hindiExplanation, color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp)
                Text(tip.englishExplanation, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
            }
        }
    }
}

/**
 * The content column takes the remaining width through weight(1f), which keeps the speak icon at
 * the right edge however long the text is.
 */
@Composable
private fun VocabCard(onSpeak: () -> Unit, content: @Composable () -> Unit) {
    Card(
        Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFF141C2B))
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.Top) {
            Column(Modifier.weight(1f)) { content() }
            // Only the icon box reacts to taps; tapping the rest of the card does nothing.
            Box(Modifier.clickable(onClick = onSpeak)) { ListenEnglishIcon() }
        }
    }
}
