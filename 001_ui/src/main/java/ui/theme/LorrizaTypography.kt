/*
 * Groups one text style set for each font weight, from thin to black, all built from the same
 * color, density and font family.
 */
package ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density

/**
 * The three private values only feed the defaults below, so passing an explicit SizeOfText for a
 * weight means that weight ignores them. Because copy() defaults each weight to its current value,
 * copying with a new color leaves existing weights unchanged.
 */
data class LorrizaTypography(
    private val color: Color,
    private val density: Density,
    private val fontFamily: FontFamily,
    var thin: SizeOfText = SizeOfText(
        color,
        FontWeight.Thin,
        density,
        fontFamily
    ),
    var extraLight: SizeOfText = SizeOfText(color, FontWeight.ExtraLight, density, fontFamily),
    var light: SizeOfText = SizeOfText(color, FontWeight.Light, density, fontFamily),
    var normal: SizeOfText = SizeOfText(color, FontWeight.Normal, density, fontFamily),
    var medium: SizeOfText = SizeOfText(color, FontWeight.Medium, density, fontFamily),
    var semiBold: SizeOfText = SizeOfText(color, FontWeight.SemiBold, density, fontFamily),
    var bold: SizeOfText = SizeOfText(color, FontWeight.Bold, density, fontFamily),
    var extraBold: SizeOfText = SizeOfText(
        color, FontWeight.ExtraBold,
        density, fontFamily
    ),
    var black: SizeOfText = SizeOfText(color, FontWeight.Black, density, fontFamily)
)
