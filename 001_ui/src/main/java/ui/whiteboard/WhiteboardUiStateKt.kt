@file:JvmName("WhiteboardUiStateKt")

package ui.whiteboard

import androidx.compose.ui.graphics.Color

/** The colour new pen strokes start with — a near-black dark gray. */
val DefaultInkColor = Color(0xFF1A1A1A)
