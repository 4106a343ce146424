/*
 * Compose helpers that take sizes and colours from LorrizaAppTheme, so spacing, corners and status
 * colours follow the theme. The padding extensions follow one pattern: each adds a single padding
 * modifier, on all sides or on one side or axis, sized by one of the four theme padding
 * dimensions. Because these helpers and the shape getters read the theme, they must be called
 * during composition. The long-named aliases and lower-case shapes only delegate to the helpers
 * above them.
 */
package utils

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import data.localDb.enumPackage.ActiveCloseStatus

import ui.theme.LorrizaAppTheme

/**
 * Draws a filled, outlined box whose fill, border and clip all share one shape, so the corners
 * line up; the default colours and shape come from the theme.
 */
@Composable
fun Modifier.lorrizaBorder(
    color: Color = LorrizaAppTheme.colors.overlayDark10,
    fill: Color = LorrizaAppTheme.colors.cardBackgroundColor,
    shape: Shape = MediumShape,
): Modifier {
    // Order matters: the background is drawn first and the border over it, and the clip comes last
    // so that modifiers chained after this one and the child's content are cut to the shape.
    // Putting background after border would paint the fill over the border.
    return this.background(fill, shape).border(1.dp, color, shape).clip(shape)
}

@Composable
fun Modifier.p_Es(): Modifier {
    return this.padding(LorrizaAppTheme.dimensions.extraSmallPadding)
}

@Composable
fun Modifier.p_Sm(): Modifier {
    return this.padding(LorrizaAppTheme.dimensions.smallPadding)
}

@Composable
fun Modifier.p_Md(): Modifier {
    return this.padding(LorrizaAppTheme.dimensions.mediumPadding)
}

@Composable
fun Modifier.p_Lg(): Modifier {
    return this.padding(LorrizaAppTheme.dimensions.largePadding)
}

@Composable
fun Modifier.p_t_Es(): Modifier {
    return this.padding(top = LorrizaAppTheme.dimensions.extraSmallPadding)
}

@Composable
fun Modifier.p_t_Sm(): Modifier {
    return this.padding(top = LorrizaAppTheme.dimensions.smallPadding)
}

@Composable
fun Modifier.p_t_Md(): Modifier {
    return this.padding(top = LorrizaAppTheme.dimensions.mediumPadding)
}

@Composable
fun Modifier.p_t_Lg(): Modifier {
    return this.padding(top = LorrizaAppTheme.dimensions.largePadding)
}

@Composable
fun Modifier.p_b_Es(): Modifier {
    return this.padding(bottom = LorrizaAppTheme.dimensions.extraSmallPadding)
}

@Composable
fun Modifier.p_b_Sm(): Modifier {
    return this.padding(bottom = LorrizaAppTheme.dimensions.smallPadding)
}

@Composable
fun Modifier.p_b_Md(): Modifier {
    return this.padding(bottom = LorrizaAppTheme.dimensions.mediumPadding)
}

@Composable
fun Modifier.p_b_Lg(): Modifier {
    return this.padding(bottom = LorrizaAppTheme.dimensions.largePadding)
}

/**
 * Start and end padding follow layout direction, so they swap sides in right-to-left layouts.
 */
@Composable
fun Modifier.p_s_Es(): Modifier {
    return this.padding(start = LorrizaAppTheme.dimensions.extraSmallPadding)
}

@Composable
fun Modifier.p_s_Sm(): Modifier {
    return this.padding(start = LorrizaAppTheme.dimensions.smallPadding)
}

@Composable
fun Modifier.p_s_Md(): Modifier {
    return this.padding(start = LorrizaAppTheme.dimensions.mediumPadding)
}

@Composable
fun Modifier.p_s_Lg(): Modifier {
    return this.padding(start = LorrizaAppTheme.dimensions.largePadding)
}

@Composable
fun Modifier.p_e_Es(): Modifier {
    return this.padding(end = LorrizaAppTheme.dimensions.extraSmallPadding)
}

@Composable
fun Modifier.p_e_Sm(): Modifier {
    return this.padding(end = LorrizaAppTheme.dimensions.smallPadding)
}

@Composable
fun Modifier.p_e_Md(): Modifier {
    return this.padding(end = LorrizaAppTheme.dimensions.mediumPadding)
}

@Composable
fun Modifier.p_e_Lg(): Modifier {
    return this.padding(end = LorrizaAppTheme.dimensions.largePadding)
}

/**
 * Horizontal padding puts the same amount on both start and end.
 */
@Composable
fun Modifier.p_x_Es(): Modifier {
    return this.padding(horizontal = LorrizaAppTheme.dimensions.extraSmallPadding)
}

@Composable
fun Modifier.p_x_Sm(): Modifier {
    return this.padding(horizontal = LorrizaAppTheme.dimensions.smallPadding)
}

@Composable
fun Modifier.p_x_Md(): Modifier {
    return this.padding(horizontal = LorrizaAppTheme.dimensions.mediumPadding)
}

@Composable
fun Modifier.p_x_Lg(): Modifier {
    return this.padding(horizontal = LorrizaAppTheme.dimensions.largePadding)
}

/**
 * Vertical padding puts the same amount on both top and bottom.
 */
@Composable
fun Modifier.p_y_Es(): Modifier {
    return this.padding(vertical = LorrizaAppTheme.dimensions.extraSmallPadding)
}

@Composable
fun Modifier.p_y_Sm(): Modifier {
    return this.padding(vertical = LorrizaAppTheme.dimensions.smallPadding)
}

@Composable
fun Modifier.p_y_Md(): Modifier {
    return this.padding(vertical = LorrizaAppTheme.dimensions.mediumPadding)
}

@Composable
fun Modifier.p_y_Lg(): Modifier {
    return this.padding(vertical = LorrizaAppTheme.dimensions.largePadding)
}

/**
 * Averages each channel, alpha included, with equal weight; for example opaque white (1,1,1,1) and
 * transparent black (0,0,0,0) give (0.5,0.5,0.5,0.5). It reads no theme, so it works outside
 * composition.
 */
fun blendColors(color1: Color, color2: Color): Color {
    return Color(
        red = (color1.red + color2.red) / 2,
        green = (color1.green + color2.green) / 2,
        blue = (color1.blue + color2.blue) / 2,
        alpha = (color1.alpha + color2.alpha) / 2
    )
}

// Adds a list item whose content is only shown on the given screen types.
fun LazyListScope.screenConditionalItem(
    visibleInScreens: List<ScreenType>,
    content: @Composable () -> Unit
) {
    // The item is always added, even on hidden screen types, so it still takes up an index in the
    // list; it just emits nothing.
    item {
        if(LorrizaAppTheme.screenType in visibleInScreens)
            content()
    }
}

/**
 * Only Active maps to the present colour; every other status gets the absent colour.
 */
@Composable
fun ActiveCloseStatus.getColor(): Color {
    return if (this == ActiveCloseStatus.Active)
        LorrizaAppTheme.colors.attendanceStatusPresent
    else
        LorrizaAppTheme.colors.attendanceStatusAbsent
}

/**
 * The corner radii reuse the padding dimensions, and each read builds a new RoundedCornerShape
 * from the current theme.
 */
val SmallShape: Shape
    @Composable
    get() = RoundedCornerShape(LorrizaAppTheme.dimensions.smallPadding)
val MediumShape: Shape
    @Composable
    get() = RoundedCornerShape(LorrizaAppTheme.dimensions.mediumPadding)
val LargeShape: Shape
    @Composable
    get() = RoundedCornerShape(LorrizaAppTheme.dimensions.largePadding)

// The same shapes under the names most screens use.
val smallShape: Shape
    @Composable
    @JvmName("smallShapeOf")
    get() = SmallShape
val mediumShape: Shape
    @Composable
    @JvmName("mediumShapeOf")
    get() = MediumShape

// Long names of the padding helpers above.
@Composable
fun Modifier.paddingMedium(): Modifier = p_Md()

/**
 * Each alias calls its short-named helper, so changing the short helper changes the alias too.
 */
@Composable
fun Modifier.paddingHorizontalSmall(): Modifier = p_x_Sm()

@Composable
fun Modifier.paddingVerticalMedium(): Modifier = p_y_Md()

@Composable
fun Modifier.paddingTopExtraSmall(): Modifier = p_t_Es()
