/*
 * Draws two wrapping rows for a fee story. Parts gives one fixed-width cell per part of a
 * FeeStoryItem, tinted by the part's CellState. Chips gives a label followed by one chip per
 * StoryChip. Both pass today through to dayText to word dates and use rupees for amounts. Colours
 * come from the green and red palettes and from LorrizaAppTheme.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fs_entries
import lorriza.composeapp.generated.resources.fs_no_part
import lorriza.composeapp.generated.resources.fs_part_n
import lorriza.composeapp.generated.resources.fs_part_paid
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

// One cell per part, tinted by its state; a partly paid part also shows the amount paid.
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun Parts(f: FeeStoryItem, today: LocalDate) {
    // FlowRow moves cells to a new line when the width runs out, with 6dp gaps both across and
    // down.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        f.parts.forEach { p ->
            val (fill, edge, text) = when (p.state) {
                // Paid and Due get a soft fill with a solid edge and solid text. Every other state
                // falls back to neutral theme colours.
                CellState.Paid -> Triple(green.soft, green.solid, green.solid)
                CellState.Due -> Triple(red.soft, red.solid, red.solid)
                else -> Triple(LorrizaAppTheme.colors.cardBackgroundColor, LorrizaAppTheme.colors.overlayDark20, LorrizaAppTheme.colors.textColorDark)
            }
            Column(
                modifier =
                    Modifier
                        .width(96.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(fill)
                        .border(1.5.dp, edge, RoundedCornerShape(10.dp))
                        .padding(horizontal = 8.dp, vertical = 7.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // With maxLines = 1 inside the fixed 96dp cell, a long day text stays on one line
                // instead of making the cell taller.
                Text(text = dayText(p.due, today), color = text, maxLines = 1, style = LorrizaAppTheme.textStyles.semiBold.extraSmall)
                Text(text = rupees(p.amount), color = text, maxLines = 1, style = LorrizaAppTheme.textStyles.normal.extraSmall)
                // A part shows this third line only when some money is paid and the part is not
                // Paid. For example, a Due part with paid 500.0 gets a green line for that 500. A
                // Paid part skips it.
                if (p.paid > 0.0 && p.state != CellState.Paid) {
                    Text(text = stringResource(Res.string.fs_part_paid, rupees(p.paid)), color = green.solid, maxLines = 1, style = LorrizaAppTheme.textStyles.normal.extraSmall)
                }
            }
        }
    }
}

// A label followed by one chip per entry: "date · amount (part)".
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun Chips(chips: List<StoryChip>, today: LocalDate) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The label is the first child of the FlowRow, so it wraps together with the chips. It is
        // centred vertically against them.
        Text(
            text = stringResource(Res.string.fs_entries),
            modifier = Modifier.align(Alignment.CenterVertically),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
        chips.forEach { c ->
            val part =
                when (c.part) {
                    // A null part adds no suffix, while 0 uses the no-part string. Any other
                    // number is formatted into fs_part_n.
                    null -> null
                    0 -> stringResource(Res.string.fs_no_part)
                    else -> stringResource(Res.string.fs_part_n, c.part)
                }
            // The + binds before listOfNotNull builds the list, so the part suffix joins the entry
            // text, and that element is never null. With on set and part 2, the result is "day ·
            // entry (part text)". With on null, the day and the " · " separator are both dropped.
            val detail = listOfNotNull(c.on?.let { dayText(it, today) }, entryText(c.paid, c.discount) + part?.let { " ($it)" }.orEmpty()).joinToString(" · ")
            Text(
                text = detail,
                modifier =
                    Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(LorrizaAppTheme.colors.surfaceVariant)
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                color = LorrizaAppTheme.colors.textColorDark,
                maxLines = 1,
                style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
            )
        }
    }
}
