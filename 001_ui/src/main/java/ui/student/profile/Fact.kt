package ui.student.profile

import androidx.compose.ui.graphics.Color

/** Label, value and sub-caption with an accent colour. */
private class Fact(val label: String, val value: String, val sub: String, val color: Color)
