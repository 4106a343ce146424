/*
 * Draws a horizontally scrolling timeline of month cells for one fee item, with transition tags
 * stacked above the cells and payment spans beneath them. Tags are sorted by month index, measured
 * and packed greedily into rows. The row count and the furthest tag edge then size the tag band
 * and the column width. Entries are grouped into rows by entryRows, and all their bands share one
 * height chosen by whether any entry has an extra charge. Tags and spans are offset by Slot per
 * month index, so they line up with the cells.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fs_earlier_paid
import ui.kit.KitTint
import ui.kit.KitTints
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

/**
 * Horizontal scale of the strip: tags and spans move Slot per month index, and the column width
 * counts Slot per cell.
 */
private val Slot = 40.dp
private val Gap = 0.dp

internal val green: KitTint @Composable get() = KitTints.green

@Composable
internal fun MonthStrip(f: FeeStoryItem, today: LocalDate) {
    val tp = rememberTextMeasurer()
    val tagStyle = LorrizaAppTheme.textStyles.semiBold.extraSmall
    val density = LocalDensity.current
    // Each tag goes on the first row whose last tag ends at least 4.dp before it; a new row
    // is opened when none has room.
    val labelled = f.marks.sortedBy { it.index }.map { m -> m to markLabel(m, today) }
    var tagsEnd = 0.dp
    val rowEnds = mutableListOf<Dp>()
    val placed = labelled.map { (m, label) ->
        val left = Slot * m.index
        // Tag width is the measured width of the label's first part plus 12.dp, so text measuring
        // 30.dp gives a 42.dp tag.
        val width = with(density) { tp.measure(label.first, tagStyle).size.width.toDp() } + 12.dp
        // Example: a tag at index 0 that is 50.dp wide ends row 0 at 50.dp; the index 1 tag (left
        // 40.dp) fails 50 + 4 <= 40 and opens row 1; an index 2 tag (left 80.dp) fits back in row
        // 0.
        val row = rowEnds.indexOfFirst { it + 4.dp <= left }.takeIf { it >= 0 }
            ?: rowEnds.size.also { rowEnds.add(0.dp) }
        rowEnds[row] = left + width
        Triple(m, label, row)
    }.also { tagsEnd = rowEnds.maxOrNull() ?: 0.dp }
    // Highest row index plus one; with no marks this is -1 + 1 = 0, and the tag band is skipped.
    val markRows = (placed.maxOfOrNull { it.third } ?: -1) + 1
    val entryRows = entryRows(f.entries)
    // All entry bands share this height, and the taller value leaves room for the second line that
    // shows an extra charge.
    val entryRowHeight = if (f.entries.any { it.extra > 0 }) 40 else 26

    // One scroll covers marks, cells and entries together; it starts at the far end.
    // The column is as wide as the months, or as the tags where they run further.
    val contentWidth = maxOf(Slot * f.cells.size - Gap, tagsEnd)
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState(Int.MAX_VALUE)),
        verticalAlignment = Alignment.Bottom,
    ) {
        // Amount paid that isn't shown in any cell.
        if (f.hiddenPaid > 0) {
            // The bottom padding covers every entry band plus 14.dp, so this label clears the
            // spans: two rows of 26 give 66.dp.
            Text(
                stringResource(Res.string.fs_earlier_paid, rupees(f.hiddenPaid.toDouble())),
                style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                color = green.solid,
                textAlign = TextAlign.Center,
                modifier = Modifier.width(48.dp)
                    .padding(end = 6.dp, bottom = (entryRows.size * entryRowHeight + 14).dp),
            )
        }
        Column(Modifier.width(contentWidth), verticalArrangement = Arrangement.spacedBy(5.dp)) {
            // Transition tags stack above the cell row they annotate.
            if (markRows > 0) Box(Modifier.fillMaxWidth().height((markRows * 20).dp)) {
                // The y offset of 20.dp per row matches the 20.dp per row used for the band height
                // above.
                placed.forEach { (m, label, row) ->
                    MarkTag(label, Modifier.offset(x = Slot * m.index, y = (row * 20).dp))
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(Gap), verticalAlignment = Alignment.Top) {
                f.cells.forEach { Cell(it, today) }
            }
            // Money spans run beneath the cells, one band per entry row.
            if (entryRows.isNotEmpty()) Box(Modifier.fillMaxWidth().height((entryRows.size * entryRowHeight).dp)) {
                entryRows.forEachIndexed { ri, row -> row.forEach { e ->
                    val off = e.extra > 0
                    // A short entry keeps the amber style even when it has an extra charge, yet it
                    // still gets the extra line, because off is tested separately.
                    val (bg, fg, edge) = when {
                        e.short -> Triple(amber.soft, amber.solid, ShortEdge)
                        off -> Triple(KitTints.blue.soft, KitTints.blue.solid, KitTints.blue.solid)
                        else -> Triple(LorrizaAppTheme.colors.surfaceVariant, LorrizaAppTheme.colors.textColorDark, null)
                    }
                    // Example: an entry spanning months 2 to 4 starts at 80.dp and is 120.dp wide.
                    // Its height is 4.dp under the row height, which leaves a gap between bands.
                    Column(
                        Modifier.offset(x = Slot * e.first, y = (ri * entryRowHeight).dp)
                            .width(Slot * (e.last - e.first + 1) - Gap)
                            .height((entryRowHeight - 4).dp)
                            .clip(RoundedCornerShape(6.dp)).background(bg)
                            .then(if (edge != null) Modifier.border(1.dp, edge, RoundedCornerShape(6.dp)) else Modifier),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // One line with ellipsis, so a narrow one-month span cuts its text short
                        // rather than growing taller.
                        Text(entryText(e.paid, e.discount), color = fg, softWrap = false, maxLines = 1,
                            overflow = TextOverflow.Ellipsis, style = LorrizaAppTheme.textStyles.semiBold.extraSmall)
                        // An extra charge shows under the paid amount.
                        if (off) Text("+" + rupees(e.extra), color = fg, softWrap = false, maxLines = 1,
                            style = LorrizaAppTheme.textStyles.normal.extraSmall)
                    }
                } }
            }
        }
    }
}
