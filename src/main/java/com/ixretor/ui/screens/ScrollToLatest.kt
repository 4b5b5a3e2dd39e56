/*
 * Animates a list state to the last message.
 */
package com.ixretor.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ixretor.data.ChatMessage

/**
 * An empty list gives lastIndex -1, so at least one message is needed.
 */
internal suspend fun scrollToLatest(listState: LazyListState, messages: SnapshotStateList<ChatMessage>) = listState.animateScrollToItem(
    messages.lastIndex
)
