/*
 * Draws one suggested question string from a lazy list as a rounded, bordered, clickable chip.
 * Tapping the chip runs the action built by startListeningAction. That action receives the
 * question, the history list, the auto-mode and thinking state holders, and the listening and
 * speaking callbacks. This class only forwards those holders and callbacks; it does not read or
 * change them itself.
 */
package com.ixretor.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixretor.ui.theme.cyanPrimary

/**
 * As a data class, two instances with equal fields compare equal.
 */
data class StringItemContent(
    private val items: List<String>,
    private val context: Context,
    private val onStartListening: () -> Unit,
    private val onSpeakTextWithComplete: (String, () -> Unit) -> Unit,
    private val historyList: SnapshotStateList<VoiceQaItem>,
    private val isAutoModeEnabled: MutableState<Boolean>,
    private val isThinking: MutableState<Boolean>,    

) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        
        // index must be a valid position into items, or this throws.
        val item = items[index]
        
        // The action is rebuilt only when context, item or either callback changes. historyList,
        // isAutoModeEnabled and isThinking are not keys, so the remembered action keeps the
        // holders it was first built with.
        val onClickAction = remember(context, item, onStartListening, onSpeakTextWithComplete) {
            startListeningAction(
                context = context,
                question = item,
                historyList = historyList,
                onStartListening = onStartListening,
                onSpeakTextWithComplete = onSpeakTextWithComplete,
                isAutoModeEnabled = isAutoModeEnabled,
                isThinking = isThinking,
            )
        }
        
        // Modifier order matters here. Clip and background come before clickable, so the ripple
        // and the tap area follow the 16dp rounded shape. Padding comes last, so it sits inside
        // the clickable region.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF1E293B))
                .border(1.dp, cyanPrimary.copy(alpha = 0.35f), RoundedCornerShape(16.dp))
                .clickable(onClick = onClickAction)
                .padding(horizontal = 12.dp, vertical = 6.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Shows the question text itself at 12sp, in the theme's onSurface colour.
            Text(
                text = item,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
            )
        }
    }
}
