/*
 * Lists the bottom-bar tabs; each label and icon drives a NavigationBarItem, and each constant's
 * name is the string that NavScreen.valueOf accepts during voice navigation.
 */
package com.ixretor

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.ui.graphics.vector.ImageVector

enum class NavScreen(val label: String, val icon: ImageVector) {
    HOME("Home", Icons.Filled.Home),
    VOICE_AI("Voice AI", Icons.Filled.Mic),
    CHAT("AI Chat", Icons.Filled.RecordVoiceOver),
    QUIZ("Quiz", Icons.Filled.Quiz),
    VOCAB("Vocab", Icons.Filled.Book)
}
