/*
 * Defines two Compose buttons that share their minimum size, corner radius, text padding and text
 * style from LorrizaAppTheme and differ in how the tint is used. Each is a Box that centres a
 * single Text and forwards taps to onClick. The filled button paints its background with the tint
 * (or a dark overlay when disabled) and keeps its text in onPrimary. The bordered button draws a
 * 2dp tint outline and colours its text with the tint.
 */
package ui.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

/**
 * The enabled flag drives both the background colour and whether clickable reacts, so a disabled
 * button looks dimmed and ignores taps.
 */
@Composable
fun LorrizaFilledButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    tint: Color = LorrizaAppTheme.colors.primary,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .defaultMinSize(
                minWidth = LorrizaAppTheme.dimensions.buttonWidth,
                minHeight = LorrizaAppTheme.dimensions.buttonHeight,
            )
            .background(
                color = if (enabled) tint else LorrizaAppTheme.colors.overlayDark30,
                shape = RoundedCornerShape(LorrizaAppTheme.dimensions.mediumPadding)
            )
            .clip(RoundedCornerShape(LorrizaAppTheme.dimensions.mediumPadding))
            .clickable(
                enabled = enabled,
                onClick = { onClick() }
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            modifier = Modifier
                .padding(horizontal = LorrizaAppTheme.dimensions.mediumPadding),
            color = LorrizaAppTheme.colors.onPrimary,
            textAlign = TextAlign.Center,
            style = LorrizaAppTheme.textStyles.medium.regular
        )
    }
}

/**
 * Unlike LorrizaFilledButton, this has no disabled state and is always clickable.
 */
@Composable
fun LorrizaBorderedButton(
    modifier: Modifier = Modifier,
    text: String,
    tint: Color = LorrizaAppTheme.colors.primary,
    onClick: () -> Unit
) {
    // The layout matches LorrizaFilledButton's, with a border replacing the background fill.
    Box(
        modifier = modifier
            .defaultMinSize(
                minWidth = LorrizaAppTheme.dimensions.buttonWidth,
                minHeight = LorrizaAppTheme.dimensions.buttonHeight,
            )
            .border(
                border = BorderStroke(2.dp, tint),
                shape = RoundedCornerShape(LorrizaAppTheme.dimensions.mediumPadding)
            )
            .clip(RoundedCornerShape(LorrizaAppTheme.dimensions.mediumPadding))
            .clickable {
                onClick()
            },
        contentAlignment = Alignment.Center
    ) {
        // The text uses the tint rather than onPrimary because there is no filled background
        // behind it.
        Text(
            text = text,
            modifier = Modifier
                .padding(horizontal = LorrizaAppTheme.dimensions.mediumPadding),
            color = tint,
            textAlign = TextAlign.Center,
            style = LorrizaAppTheme.textStyles.medium.regular
        )
    }
}
