/*
 * Draws one fee-period cell as a fixed-size rounded box whose fill, frame and text colours come
 * from the cell's payment state. An amber frame flagged by short replaces the state frame.
 * Part-paid cells get a green band that rises from the bottom in proportion to the share paid.
 * Inside, a date label and the amount are stacked.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import ui.kit.monthShort
import ui.kit.money
import ui.theme.LorrizaAppTheme

/** Frame colour of a cell flagged as short. */
internal val ShortEdge = Color(0xFFB07A00)

@Composable
internal fun Cell(c: StoryCell, today: LocalDate) {
    // Part-paid and not-yet share the same neutral card colours, so only the band drawn below
    // tells part-paid apart.
    val (fill, edge, text) = when (c.state) {
        CellState.Paid -> Triple(green.soft, green.solid, green.solid)
        CellState.Due -> Triple(red.soft, red.solid, red.solid)
        CellState.PartPaid, CellState.NotYet ->
            Triple(LorrizaAppTheme.colors.cardBackgroundColor, LorrizaAppTheme.colors.overlayDark20, LorrizaAppTheme.colors.textColorDark)
        // No border; dim so it reads as "absent", not as an unpaid month.
        CellState.NotCharged -> Triple(LorrizaAppTheme.colors.surfaceVariant, LorrizaAppTheme.colors.surfaceVariant, LorrizaAppTheme.colors.textColorLight)
    }
    Box(
        modifier = Modifier.width(CellW).height(46.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(fill)
            .then(
                when {
                    // The short check comes first, so a short cell gets the amber frame whatever
                    // its state, even not-charged.
                    c.short -> Modifier.border(2.dp, ShortEdge, RoundedCornerShape(9.dp))
                    c.state == CellState.NotCharged -> Modifier // empty — nothing to show
                    else -> Modifier.border(1.5.dp, edge, RoundedCornerShape(9.dp))
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        if (c.state == CellState.PartPaid) {
            // Band height is the fill fraction clamped to 0..1, so a fill of 0.4 covers the bottom
            // 40% of the 46dp cell. It is drawn before the Column, which keeps the text on top.
            Box(
                Modifier.align(Alignment.BottomStart)
                    .fillMaxWidth().fillMaxHeight(c.fill.toFloat().coerceIn(0f, 1f)).background(green.soft),
            )
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // A year suffix is added only when the period starts on day 1 of a year other than
            // today's. Seen in 2025, 1 Jul 2026 reads "Jul '26", while 14 Jul 2026 reads "14 Jul"
            // with no year.
            Text(
                // Day-granular labels so a partial period states exactly which days
                // it covers: full monthly cells read "Jul"/"Jul '26", a partial tail
                // "14 Jul".
                "${if (c.from.day != 1) "${c.from.day} " else ""}${monthShort(c.from.month)}" +
                    if (c.from.year != today.year && c.from.day == 1) " '${c.from.year % 100}" else "",
                color = text, softWrap = false, maxLines = 1, style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
            )
            // Not-charged cells show a dash instead of their amount.
            Text(
                if (c.state == CellState.NotCharged) "—" else money(c.amount),
                color = text, softWrap = false, maxLines = 1, style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
        }
    }
}
