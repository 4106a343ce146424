package screenshot.store

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Placement of a float: where it starts ([top]), how tall it is ([height]), and the [inset]
 * its contents are laid inside.
 */
data class Lift(
    val top: Dp,
    val height: Dp,
    val inset: Dp = 12.dp,
)
