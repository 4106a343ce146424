package screenshot.store

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A small piece of decoration over the float: [emoji] placed at [x]/[y], [size] across,
 * turned by [angle] and softened by [blur].
 */
internal data class Prop(
    val emoji: String,
    val x: Dp,
    val y: Dp,
    val size: Dp,
    val angle: Float,
    val blur: Dp = 0.dp,
)
