/*
 * Draws a filled volume icon tinted CyanPrimary, with "Listen English" as its accessibility
 * description.
 */
package com.ixretor.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.ixretor.ui.theme.CyanPrimary

@Composable
fun ListenEnglishIcon() {
    // Icon sets no size or click handling, so it takes Material3's default size and an enclosing
    // component must handle taps.
    Icon(
        imageVector = Icons.Filled.VolumeUp,
        contentDescription = "Listen English",
        tint = CyanPrimary
    )
}
