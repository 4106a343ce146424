/*
 * Renders the kiosk attendance intro: HeroBand paints a coloured band behind a label row, a title
 * and a caller-supplied card, and InUse fills that card with three attendance tiles and a line
 * about the latest check-in. All text and counts come from KioskIntroUiState; the band's height
 * follows the column's measured size, so it grows with the card content.
 */
package ui.settings.kiosk

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.kiosk_checked_in
import lorriza.composeapp.generated.resources.kiosk_checked_out
import lorriza.composeapp.generated.resources.kiosk_last_check_in
import lorriza.composeapp.generated.resources.kiosk_none_today
import lorriza.composeapp.generated.resources.kiosk_staff_in
import ui.theme.LorrizaAppTheme

/* ------------------------------------------------------------------ */
/* Hero band                                                          */
/* ------------------------------------------------------------------ */

@Composable
private fun HeroBand(
    label: String,
    title: String,
    card: @Composable ColumnScope.() -> Unit,
) {
    val colors = LorrizaAppTheme.colors
    val textStyles = LorrizaAppTheme.textStyles
    // Copied into a local so the drawBehind lambda, which runs at draw time, uses a plain colour
    // value captured during composition.
    val band = colors.band
    // The bottom padding is 80dp, but the band stops 72dp above the bottom, so it reaches 8dp
    // below the content. The padding alone makes the column at least 112dp tall (32 + 80), so the
    // band height is never negative; it is at least 40dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // The band covers everything except the bottom 72dp.
                drawRect(
                    color = band,
                    topLeft = Offset.Zero,
                    size = size.copy(height = size.height - 72.dp.toPx()),
                )
            }
            .padding(start = 20.dp, end = 20.dp, top = 32.dp, bottom = 80.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            VitaIcon(
                name = "eye-off",
                size = 14.dp,
                color = colors.bandMuted,
            )
            Text(
                text = label,
                color = colors.bandMuted,
                style = textStyles.supportMono.small.copy(
                    letterSpacing = 1.sp,
                ),
            )
        }

        Text(
            text = title,
            color = colors.bandOn,
            style = textStyles.heading.page,
        )

        // The card lambda runs in this nested Column, so card items sit 6dp apart while the label
        // row, title and card are spaced 16dp.
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            content = card,
        )
    }
}

@Composable
private fun InUse(uiState: KioskIntroUiState) {
    HeroBand(
        label = "KIOSK ATTENDANCE",
        title = "Tap someone below to start check-in.",
    ) {
        // Each tile has weight 1f, so the three tiles split the width left after the two 8dp gaps
        // equally.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Tile(
                label = stringResource(Res.string.kiosk_checked_in),
                value = uiState.studentsIn,
                modifier = Modifier.weight(1f),
            )
            Tile(
                label = stringResource(Res.string.kiosk_checked_out),
                value = uiState.studentsOut,
                modifier = Modifier.weight(1f),
            )
            Tile(
                label = stringResource(Res.string.kiosk_staff_in),
                value = uiState.staffIn,
                modifier = Modifier.weight(1f),
            )
        }
        val name = uiState.lastName
        val time = uiState.lastTime
        // Both values must be present; if either the name or the time is null, the none-today
        // string is shown instead. The formatted time is passed before the name, matching the
        // argument order the string resource expects.
        val recency = if (name != null && time != null) {
            stringResource(
                Res.string.kiosk_last_check_in,
                timeOf(time),
                name,
            )
        } else {
            stringResource(Res.string.kiosk_none_today)
        }
        Text(
            text = recency,
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small,
        )
    }
}
