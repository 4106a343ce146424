/*
 * Builds the text and colours for the fee story: a paid-amount label with an optional discount
 * note, a packing of dated entries into rows with no overlapping spans, and a coloured label for
 * each timeline mark. markLabel produces a text and colour pair, and MarkTag draws that pair as a
 * single-line rounded tag.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fs_discount_off
import lorriza.composeapp.generated.resources.fs_mark_end
import lorriza.composeapp.generated.resources.fs_mark_joined
import lorriza.composeapp.generated.resources.fs_mark_joined_start
import lorriza.composeapp.generated.resources.fs_mark_left
import lorriza.composeapp.generated.resources.fs_mark_paid_till
import lorriza.composeapp.generated.resources.fs_mark_start
import lorriza.composeapp.generated.resources.fs_mark_today
import ui.kit.KitTints
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

@Composable
internal fun entryText(paid: Double, discount: Double): String {
    val paidFmt = rupees(paid)
    // A discount of zero or less adds nothing, leaving just the formatted paid amount. A positive
    // discount appends a space and the localized discount note built from the formatted discount.
    val discountPart = if (discount > 0.0)
        " " + stringResource(Res.string.fs_discount_off, rupees(discount)) else ""
    return "$paidFmt$discountPart"
}

/** Greedily pack entries into rows so overlapping periods never share one. */
internal fun entryRows(entries: List<StoryEntry>): List<List<StoryEntry>> =
    buildList<MutableList<StoryEntry>> {
        // Sorting by start lets each entry join the first earlier row it overlaps nothing in. The
        // check is inclusive at both ends, so spans that only touch at one value still go to
        // separate rows. For example, spans 1..5, 3..8 and 6..9 give the rows [1..5, 6..9] and
        // [3..8]. Empty input gives no rows.
        entries.sortedBy { it.first }.forEach { entry ->
            val row = firstOrNull { r -> r.none { o -> entry.first <= o.last && o.first <= entry.last } }
            if (row != null) row.add(entry) else add(mutableListOf(entry))
        }
    }

@Composable
internal fun markLabel(m: StoryMark, today: LocalDate): Pair<String, Color> = when (m.kind) {
    // JoinedAndStart and Today show no date. Every other kind fills its string with dayText of the
    // mark date measured against today.
    MarkKind.Joined -> stringResource(Res.string.fs_mark_joined, dayText(m.date, today)) to KitTints.blue.solid
    MarkKind.JoinedAndStart -> stringResource(Res.string.fs_mark_joined_start) to KitTints.blue.solid
    MarkKind.FeeStart -> stringResource(Res.string.fs_mark_start, dayText(m.date, today)) to green.solid
    MarkKind.Today -> stringResource(Res.string.fs_mark_today) to LorrizaAppTheme.colors.primary
    MarkKind.PaidTill -> stringResource(Res.string.fs_mark_paid_till, dayText(m.date, today)) to green.solid
    MarkKind.FeeEnd -> stringResource(Res.string.fs_mark_end, dayText(m.date, today)) to amber.solid
    MarkKind.Left -> stringResource(Res.string.fs_mark_left, dayText(m.date, today)) to red.solid
}

@Composable
internal fun MarkTag(label: Pair<String, Color>, modifier: Modifier) {
    // The text colour always comes from the theme's onStatus, whatever the tag background is.
    // Turning off soft wrap and allowing one line keeps each tag to a single line.
    val onStatus = LorrizaAppTheme.colors.onStatus
    Text(
        label.first,
        modifier.clip(RoundedCornerShape(5.dp))
            .background(label.second)
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = onStatus,
        softWrap = false,
        maxLines = 1,
        style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
    )
}
