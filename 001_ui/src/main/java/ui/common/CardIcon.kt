package ui.common

import androidx.compose.ui.graphics.vector.ImageVector
import org.jetbrains.compose.resources.DrawableResource

/** A card glyph — app drawable or vector image. */
sealed interface CardIcon {
    /**
     * Data class: two Drawable icons are equal when res and tinted match.
     */
    data class Drawable(val res: DrawableResource, val tinted: Boolean = true) : CardIcon
    data class Vector(val vector: ImageVector) : CardIcon
}
