package ui.staff

import androidx.compose.ui.graphics.Color

/**
 * One small stat cell — a label, the big value, a faint sub-line and its color.
 */
internal class Fact(
    val label: String,
    val value: String,
    val sub: String,
    val color: Color
)
