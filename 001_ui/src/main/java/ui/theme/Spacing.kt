package ui.theme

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
