/*
 * Renders one grammar correction as a rounded, bordered card. It stacks a header naming the rule,
 * the user's original sentence, the corrected English sentence and an optional Hindi explanation
 * panel. A single flag taken from the rule text switches the labels between correction and
 * translation wording and recolours the original-sentence row. The card holds no state; its only
 * interaction is the speaker button, which hands the corrected sentence to the caller.
 */
package com.ixretor.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixretor.data.GrammarCorrection
import com.ixretor.ui.theme.amberAccent
import com.ixretor.ui.theme.cyanPrimary
import com.ixretor.ui.theme.errorRed
import com.ixretor.ui.theme.neonGreen

/**
 * The caller's modifier is applied before the card's own sizing, clipping and border, so any
 * padding the caller passes ends up outside the dark background.
 */
@Composable
fun CorrectionCard(
    correction: GrammarCorrection,
    onSpeakClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The match is a case-insensitive substring test, so rule text such as "Hindi translation" or
    // "TRANSLATION" switches to translation mode. Any rule without that word keeps correction
    // mode.
    val isTranslation = correction.keyGrammarRule.contains("Translation", ignoreCase = true)

    // Clipping comes before the background so the fill takes the 16dp rounded shape, and the
    // border uses the same radius so it traces that edge. Padding is applied last so the content
    // sits inside the border.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0xFF141C2B))
            .border(1.dp, cyanPrimary.copy(0.4f), RoundedCornerShape(16.dp))
            .padding(14.dp)
    ) {
        // Rule Header / Title
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.Lightbulb, contentDescription = "Correction", tint = amberAccent)
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = if (isTranslation) "Aanvi's Translation 🗣️" else "Aanvi's Correction 💡",
                color = amberAccent,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            // This weighted spacer absorbs all leftover width, which pushes the rule badge to the
            // right edge of the header row.
            Spacer(modifier = Modifier.weight(1f))
            // The badge shows the raw rule text, the same string that decides isTranslation above.
            Text(
                text = correction.keyGrammarRule,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(cyanPrimary.copy(0.15f))
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                color = cyanPrimary,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        Spacer(modifier = Modifier.height(10.dp))

        // Your input
        Row(verticalAlignment = Alignment.Top, modifier = Modifier.padding(vertical = 2.dp)) {
            // The Error icon appears in both modes and only its tint changes. The 2dp top padding
            // lines it up with the first text line, since the row aligns its children to the top.
            Icon(
                Icons.Filled.Error, 
                contentDescription = "Spoken", 
                tint = if (isTranslation) amberAccent else errorRed, 
                modifier = Modifier.padding(top = 2.dp)
            )
            Spacer(modifier = Modifier.width(6.dp))
            Column {
                Text(
                    text = if (isTranslation) "Aapne Bola (Hindi/Hinglish):" else "Incorrect Sentence:", 
                    color = if (isTranslation) amberAccent else errorRed, 
                    fontSize = 12.sp, 
                    fontWeight = FontWeight.Bold
                )
                // The original sentence is dimmed to 85% alpha at 13sp, so the bold 15sp corrected
                // sentence below stands out as the result.
                Text(correction.originalSentence, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.85f), fontSize = 13.sp)
            }
        }

        Spacer(modifier = Modifier.height(6.dp))

        // Corrected / Translated English
        Row(verticalAlignment = Alignment.Top, modifier = Modifier.padding(vertical = 2.dp)) {
            Icon(Icons.Filled.CheckCircle, contentDescription = "English", tint = neonGreen, modifier = Modifier.padding(top = 2.dp))
            Spacer(modifier = Modifier.width(6.dp))
            // Giving this column weight 1 lets long sentences wrap within the remaining width
            // instead of pushing the speak button out of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = if (isTranslation) "🇬🇧 English Translation:" else "✅ Correct English:", 
                    color = neonGreen, 
                    fontSize = 12.sp, 
                    fontWeight = FontWeight.Bold
                )
                Text(correction.correctedSentence, color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            }
            // Passes the corrected sentence, not the original, so in translation mode the English
            // translation is the text that gets spoken.
            IconButton(onClick = { onSpeakClick(correction.correctedSentence) }) {
                Icon(Icons.Filled.VolumeUp, contentDescription = "Speak", tint = cyanPrimary)
            }
        }

        // This spacer is drawn even when the Hindi panel below is skipped, leaving 8dp of trailing
        // space inside the card.
        Spacer(modifier = Modifier.height(8.dp))

        // Hindi rule / translation description
        if (correction.explanationHindi.isNotEmpty()) {
            // The panel appears only when explanationHindi has at least one character; an empty
            // string hides it entirely.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFF1E293B))
                    .padding(10.dp)
            ) {
                Text("🇮🇳 Hindi Explanation & Tip:", color = cyanPrimary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(2.dp))
                Text(correction.explanationHindi, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.95f), fontSize = 13.sp)
            }
        }
    }
}
