/*
 * Builds the app's Rubik font family from bundled font resources and adds TextStyle extension
 * properties that recolor a style with a color from the current LorrizaAppTheme palette. Both need
 * composition, because the font resources load through composable calls and the colors are read
 * from the theme while composing. Callers therefore use them inside Composable content, usually by
 * picking a base style and then chaining one of the recolor properties.
 */
package ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import org.jetbrains.compose.resources.Font
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rubik_black
import lorriza.composeapp.generated.resources.rubik_bold
import lorriza.composeapp.generated.resources.rubik_extra_bold
import lorriza.composeapp.generated.resources.rubik_light
import lorriza.composeapp.generated.resources.rubik_medium
import lorriza.composeapp.generated.resources.rubik_regular
import lorriza.composeapp.generated.resources.rubik_semi_bold

/**
 * Composable because each Font(Res.font...) call from compose resources is itself composable, so
 * the family can only be built during composition.
 */
@Composable
fun CustomFontFamily(): FontFamily {
    // Seven upright weights from Light to Black; a requested weight not listed, such as Thin,
    // falls back to the closest listed weight.
    return FontFamily(
        Font(Res.font.rubik_black, weight = FontWeight.Black, style = FontStyle.Normal),
        Font(Res.font.rubik_extra_bold, weight = FontWeight.ExtraBold, style = FontStyle.Normal),
        Font(Res.font.rubik_bold, weight = FontWeight.Bold, style = FontStyle.Normal),
        Font(Res.font.rubik_semi_bold, weight = FontWeight.SemiBold, style = FontStyle.Normal),
        Font(Res.font.rubik_light, weight = FontWeight.Light, style = FontStyle.Normal),
        Font(Res.font.rubik_medium, weight = FontWeight.Medium, style = FontStyle.Normal),
        Font(Res.font.rubik_regular, weight = FontWeight.Normal, style = FontStyle.Normal)
    )
}


/**
 * Each getter returns a copy with only the color replaced, leaving the receiver unchanged. It is
 * Composable because it reads LorrizaAppTheme.colors.
 */
val TextStyle.dark
    @Composable
    get() = copy(color = LorrizaAppTheme.colors.textColorDark)

val TextStyle.light
    @Composable
    get() = copy(color = LorrizaAppTheme.colors.textColorLight)

val TextStyle.medium
    @Composable
    get() = copy(color = LorrizaAppTheme.colors.textColorMedium)

val TextStyle.primary
    @Composable
    get() = copy(color = LorrizaAppTheme.colors.primary)

val TextStyle.onPrimary
    @Composable
    get() = copy(color = LorrizaAppTheme.colors.onPrimary)

val TextStyle.error
    @Composable
    get() = copy(color = LorrizaAppTheme.colors.error)
