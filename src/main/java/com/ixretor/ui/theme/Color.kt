package com.ixretor.ui.theme

import androidx.compose.ui.graphics.Color

val CyanPrimary = Color(0xFF00E5FF)
val AmberAccent = Color(0xFFFFC107)
val NeonGreen = Color(0xFF00E676)
val ElectricPurple = Color(0xFF7C4DFF)
