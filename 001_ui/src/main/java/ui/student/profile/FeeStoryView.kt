/*
 * Composable helpers for a fee view. Legend shows four labelled colour swatches, each drawn by
 * Swatch as a small rounded box beside its text. dayText and span turn dates into short labels,
 * and span builds its own range only when feePeriod returns blank text.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import ui.kit.feePeriod
import ui.kit.monthShort
import ui.theme.LorrizaAppTheme

@Composable
internal fun Legend() {
    // FlowRow wraps swatches onto further rows when the width runs out, keeping 12dp gaps across
    // and 6dp between rows.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Swatch(Color(0xFFDCFCE7), Color(0xFF2ECC71), 1.dp, "Paid")
        Swatch(Color(0xFFFEE2E2), Color.Red, 1.dp, "Overdue")
        Swatch(Color(0xFFFDF1DB), Color(0xFFF0A64A), 1.dp, "Due")
        Swatch(Color(0xFFF7F9FC), Color(0xFFE0E5EC), 1.dp, "Future month")
    }
}

@Composable
internal fun Swatch(fill: Color, edge: Color, width: Dp, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The border is only drawn for a positive width.
        Box(
            modifier = Modifier
                .size(13.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(fill)
                .then(if (width > 0.dp) Modifier.border(width, edge, RoundedCornerShape(4.dp)) else Modifier),
        )
        // The 5dp start padding separates the label from its 13dp box.
        Text(
            text,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
            color = LorrizaAppTheme.colors.textColorMedium,
            modifier = Modifier.padding(start = 5.dp),
        )
    }
}

/** Day and short month, with the year appended when it differs from today's year. */
@Composable
internal fun dayText(d: LocalDate, today: LocalDate): String =
    buildString {
        append(d.day).append(' ').append(monthShort(d.month))
        // If d is in 2023 and today is in 2024, the text ends with " 2023"; a date in the current
        // year gets no year suffix.
        if (d.year != today.year) append(' ').append(d.year)
    }

/** Fee period text, falling back to an explicit "from – till" range when it is blank. */
@Composable
internal fun span(from: LocalDate, till: LocalDate, today: LocalDate): String =
    feePeriod(from, till).ifBlank {
        "${dayText(from, today)} – ${dayText(till, today)}"
    }
