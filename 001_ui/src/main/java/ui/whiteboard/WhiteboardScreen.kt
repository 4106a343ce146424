package ui.whiteboard

import androidx.compose.ui.graphics.Color

// Pen colour palette used by the whiteboard screen; the tool panel (WhiteboardScreen.4.kt) offers
// these as swatches.
internal val PenPalette = listOf(
    Color(0xFF1A1A1A), // ink black
    Color(0xFFE53935), // red
    Color(0xFF1E88E5), // blue
    Color(0xFF43A047), // green
    Color(0xFFFB8C00), // orange
    Color(0xFF8E24AA), // purple
)
