package ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.sp

/**
 * One weight of the app's text in five sizes. Sizes are in sp, so they follow the font scale that
 * [density] carries.
 */
data class SizeOfText(
    val color: Color,
    val fontWeight: FontWeight,
    val density: Density,
    val fontFamily: FontFamily,
) {
    val extraSmall: TextStyle get() = style(12)
    val small: TextStyle get() = style(14)
    val regular: TextStyle get() = style(16)
    val large: TextStyle get() = style(20)
    val extraLarge: TextStyle get() = style(24)

    private fun style(size: Int) = TextStyle(
        color = color,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        fontSize = size.sp,
        lineHeight = (size * 1.4f).sp,
    )
}
