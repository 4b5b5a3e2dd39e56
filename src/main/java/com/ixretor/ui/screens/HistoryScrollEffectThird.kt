/*
 * Suspending effect that animates the lazy list to the newest history entry, meaning the last
 * index.
 */
package com.ixretor.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope

internal class HistoryScrollEffectThird(
    private val historyList: SnapshotStateList<VoiceQaItem>,
    private val listState: LazyListState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
            scope.apply {
                // An empty history is skipped, since size - 1 would be -1; with one item it
                // scrolls to index 0.
                if (historyList.isNotEmpty()) {
                    listState.animateScrollToItem(historyList.size - 1)
                }
            }
        }
}
