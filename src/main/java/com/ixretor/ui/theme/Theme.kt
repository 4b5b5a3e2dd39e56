package com.ixretor.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// The screens import both spellings; each is the same colour (see Color.kt).
val cyanPrimary = CyanPrimary
val amberAccent = AmberAccent
val neonGreen = NeonGreen
val errorRed = Color(0xFFFF5252)

private val DarkColors = darkColorScheme(
    primary = CyanPrimary,
    onPrimary = Color(0xFF0A0E17),
    secondary = AmberAccent,
    tertiary = ElectricPurple,
    error = errorRed,
    background = Color(0xFF0A0E17),
    surface = Color(0xFF141C2B),
    surfaceVariant = Color(0xFF1E293B),
    onBackground = Color(0xFFE2E8F0),
    onSurface = Color(0xFFE2E8F0),
    onSurfaceVariant = Color(0xFF94A3B8)
)

private val LightColors = lightColorScheme(primary = Color(0xFF00838F), secondary = AmberAccent, error = errorRed)

@Composable
fun EnglishPrecticeTheme(darkTheme: Boolean = true, content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = if (darkTheme) DarkColors else LightColors, content = content)
}
