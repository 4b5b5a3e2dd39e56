/*
 * Draws one topic from a list as a rounded chip whose highlight follows a shared selected-id
 * state. Clicking the chip writes its id into that state, which every chip reading it compares
 * against, so selecting one chip deselects the one chosen before.
 */
package com.ixretor.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixretor.data.PracticeTopic
import com.ixretor.ui.theme.cyanPrimary

/**
 * Renders a single selectable topic item of the topic list.
 */
@Composable
internal fun LazyItemScope.TopicListItem(
    practiceTopics: List<PracticeTopic>,
    selectedTopicId: MutableState<String?>,
    index: Int
) {
    // index must lie within practiceTopics, or the lookup throws.
    val topic = practiceTopics[index]
    // A null selection matches no topic, so nothing is highlighted; topics sharing an id highlight
    // together.
    val isSelected = topic.id == selectedTopicId.value
    // Clip comes before background so the fill takes the 16dp rounded shape.
    Box(
        Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(if (isSelected) cyanPrimary else Color(0xFF1E293B))
            .clickable { selectedTopicId.value = topic.id }
            .padding(horizontal = 12.dp, vertical = 6.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            topic.titleEnglish,
            color = if (isSelected) Color(0xFF0A0E17) else MaterialTheme.colorScheme.onSurface,
            fontSize = 12.sp, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
        )
    }
}
