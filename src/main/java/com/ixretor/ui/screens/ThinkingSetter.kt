/*
 * Turns a Compose boolean state into a setter callback, and each call overwrites the stored value.
 */
package com.ixretor.ui.screens

import androidx.compose.runtime.MutableState

internal class ThinkingSetter(
    private val thinkingState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(thinking: Boolean) {
        thinkingState.value = thinking
    }
}
