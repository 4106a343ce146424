package ui.studentApp.home

import androidx.compose.ui.graphics.vector.ImageVector
import ui.kit.KitTint

/** One tappable row: an icon, a tint, a title and an optional hint. */
internal class DayRow(
    val icon: ImageVector,
    val tint: KitTint,
    val title: String,
    val hint: String?,
    val onClick: (StudentHomeInterActor) -> Unit,
)
