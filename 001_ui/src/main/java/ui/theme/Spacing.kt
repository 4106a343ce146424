package ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Fixed spacing steps for layouts that don't scale with the screen type. */
object AppSpacing {
    val quarter = 2.dp
    val xxs = 4.dp
    val md = 16.dp
    val lg = 24.dp
    val xl = 32.dp
}

/** Fixed corner radii. */
object AppRadius {
    val large = 20.dp
}

/** Fixed tokens of the kiosk pages. */
object AppTheme {
    val Gray04 = Color(0xFFF2F4F7)

    object Spacing {
        val Spacing24 = 24.dp
        val Spacing32 = 32.dp
        val Spacing40 = 40.dp
    }
}
