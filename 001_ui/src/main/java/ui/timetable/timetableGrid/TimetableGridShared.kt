/*
 * Draws a timetable grid in Compose, with a header row of day labels and then one row per period.
 * Each row's start and end times are worked out by adding period durations onto a starting minute
 * of the day. Day labels come from localized string resources keyed by ISO day number. For each
 * non-break period and active day, TimetableGridSection asks the caller for a subject and staff
 * pair and draws it with GridSlotCell, while a break period becomes one shaded band across all day
 * columns. Every row is given the same ScrollState, so the header and period rows scroll sideways
 * together.
 */
package ui.timetable.timetableGrid

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import data.domain.model.PeriodDefinition
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_day_fri
import lorriza.composeapp.generated.resources.academics_day_friday
import lorriza.composeapp.generated.resources.academics_day_mon
import lorriza.composeapp.generated.resources.academics_day_monday
import lorriza.composeapp.generated.resources.academics_day_sat
import lorriza.composeapp.generated.resources.academics_day_saturday
import lorriza.composeapp.generated.resources.academics_day_sun
import lorriza.composeapp.generated.resources.academics_day_sunday
import lorriza.composeapp.generated.resources.academics_day_thu
import lorriza.composeapp.generated.resources.academics_day_thursday
import lorriza.composeapp.generated.resources.academics_day_tue
import lorriza.composeapp.generated.resources.academics_day_tuesday
import lorriza.composeapp.generated.resources.academics_day_wed
import lorriza.composeapp.generated.resources.academics_day_wednesday
import lorriza.composeapp.generated.resources.academics_period_break
import lorriza.composeapp.generated.resources.break_label
import lorriza.composeapp.generated.resources.period
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.medium

// Shared constants: (short name, day bit flag, ISO day number)
val dayEntries: List<Triple<String, Int, Int>> = listOf(
    Triple("Mon", 1,  1),
    Triple("Tue", 2, 2),
    Triple("Wed", 4, 3),
    Triple("Thu", 8, 4),
    Triple("Fri", 16, 5),
    Triple("Sat", 32, 6),
    Triple("Sun", 64, 7),
)

/**
 * Keys are ISO day numbers 1 to 7 with Monday as 1, the same numbers held in the third element of
 * each dayEntries triple.
 */
private val shortDayNames: Map<Int, StringResource> = mapOf(
    1 to Res.string.academics_day_mon,
    2 to Res.string.academics_day_tue,
    3 to Res.string.academics_day_wed,
    4 to Res.string.academics_day_thu,
    5 to Res.string.academics_day_fri,
    6 to Res.string.academics_day_sat,
    7 to Res.string.academics_day_sun,
)

/**
 * Has the same keys as the short-name map, but no fallback is built on it.
 */
private val fullDayNames: Map<Int, StringResource> = mapOf(
    1 to Res.string.academics_day_monday,
    2 to Res.string.academics_day_tuesday,
    3 to Res.string.academics_day_wednesday,
    4 to Res.string.academics_day_thursday,
    5 to Res.string.academics_day_friday,
    6 to Res.string.academics_day_saturday,
    7 to Res.string.academics_day_sunday,
)

/**
 * Looks for a localized resource first, then the English short name in dayEntries, and returns an
 * empty string for a number outside 1 to 7, such as 0 or 8.
 */
@Composable
fun dayShortLabel(isoDay: Int): String = shortDayNames[isoDay]?.let { stringResource(it) }
    ?: dayEntries.firstOrNull { it.third == isoDay }?.first
    ?: ""

/**
 * Any number outside 1 to 7 gives an empty string, so a caller must not treat an empty result as a
 * valid label.
 */
@Composable
fun dayFullLabel(isoDay: Int): String = fullDayNames[isoDay]?.let { stringResource(it) } ?: ""

/**
 * These fixed sizes keep cells lined up across rows, because the break band is sized as
 * dayColWidth times the number of active days.
 */
val periodColWidth = 110.dp
val dayColWidth    = 88.dp
val rowHeight      = 56.dp

/**
 * Accepts only the form hours colon minutes after trimming, with hours 0 to 23 and minutes 0 to
 * 59. For example, " 08:30 " gives 510, while "24:00", "8:60", "8" and "8:30:00" all give null.
 */
fun parseTimeToMinutes(value: String): Int? {
    val parts = value.trim().split(":")
    if (parts.size != 2) return null
    val h = parts[0].toIntOrNull() ?: return null
    val m = parts[1].toIntOrNull() ?: return null
    return if (h in 0..23 && m in 0..59) h * 60 + m else null
}

/**
 * The double modulo maps any value, including a negative one, into 0 to 1439. For example, 1500
 * becomes 60 and gives "01:00", and -30 becomes 1410 and gives "23:30".
 */
fun formatMinutes(totalMinutes: Int): String {
    val safe = ((totalMinutes % 1440) + 1440) % 1440
    val h = safe / 60
    val m = safe % 60
    return "${h.toString().padStart(2, '0')}:${m.toString().padStart(2, '0')}"
}

/**
 * activeDays sets the order and count of day columns. cellContent returns null for an empty slot.
 * onCellClick is called only when isClickable is true, and by default it does nothing.
 */
@Composable
fun TimetableGridSection(
    sectionName: String?,
    periods: List<PeriodDefinition>,
    activeDays: List<Triple<String, Int, Int>>,
    dayStartMinutes: Int,
    isClickable: Boolean,
    hScroll: ScrollState,
    cellContent: (periodDefId: Int, dayOfWeek: Int) -> Pair<String, String>?,
    onCellClick: (periodDefId: Int, dayOfWeek: Int) -> Unit = { _, _ -> },
) {
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp)) {
        // When the name is null, no title is drawn and the grid starts straight at the header row.
        if (sectionName != null) {
            Text(
                sectionName,
                style = LorrizaAppTheme.textStyles.semiBold.regular.dark,
                modifier = Modifier.padding(
                    horizontal = 12.dp,
                    vertical = 10.dp,
                ),
            )
        }

        // header row
        Row(modifier = Modifier.horizontalScroll(hScroll)) {
            // This corner cell has no border, unlike the day header cells, and its width matches
            // the period label column below it.
            Box(modifier = Modifier.width(periodColWidth).height(rowHeight), contentAlignment = Alignment.Center) {
                Text(stringResource(Res.string.period), style = LorrizaAppTheme.textStyles.semiBold.small.dark)
            }
            for ((_, _, isoDay) in activeDays) {
                Box(
                    modifier = Modifier.width(dayColWidth).height(rowHeight)
                        .border(0.5.dp, LorrizaAppTheme.colors.overlayDark10),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(dayShortLabel(isoDay), style = LorrizaAppTheme.textStyles.semiBold.small.dark, textAlign = TextAlign.Center)
                }
            }
        }

        // period rows
        var cursor = dayStartMinutes
        // The cursor moves through the periods in list order, break periods included, so each
        // period begins exactly where the one before it ended. For example, starting at 480 with
        // durations 45 and 15 gives 08:00–08:45 and then 08:45–09:00.
        for (period in periods) {
            val startStr = formatMinutes(cursor)
            cursor += period.duration
            val endStr = formatMinutes(cursor)

            // Because every row uses the shared hScroll, the period label column scrolls along
            // with the day cells and is not pinned in place.
            Row(modifier = Modifier.horizontalScroll(hScroll)) {
                // period label cell
                Column(
                    modifier = Modifier
                        .width(periodColWidth)
                        .height(rowHeight)
                        .border(0.5.dp, LorrizaAppTheme.colors.overlayDark10)
                        .padding(horizontal = LorrizaAppTheme.dimensions.smallPadding, vertical = LorrizaAppTheme.dimensions.extraSmallPadding)
                ) {
                    // For a break period, its own label is put into the break format string
                    // instead of being shown alone.
                    val labelText = if (period.isBreak) stringResource(Res.string.academics_period_break, period.label) else period.label
                    Text(labelText, style = LorrizaAppTheme.textStyles.semiBold.small.dark, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    Text("$startStr–$endStr", style = LorrizaAppTheme.textStyles.normal.small.medium)
                }

                // cellContent is never asked about a break period, and its single box spans the
                // full width of all active day columns.
                if (period.isBreak) {
                    Box(
                        modifier = Modifier.width(dayColWidth * activeDays.size).height(rowHeight)
                            .background(LorrizaAppTheme.colors.overlayDark10)
                            .border(0.5.dp, LorrizaAppTheme.colors.overlayDark10),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(stringResource(Res.string.break_label), style = LorrizaAppTheme.textStyles.normal.small.medium)
                    }
                } else {
                    for ((_, _, isoDay) in activeDays) {
                        // Called during composition for each period and day pair, where first is
                        // the subject line and second is the staff line.
                        val cell = cellContent(period.periodDefinitionId, isoDay)
                        // The lambda captures this period's id and ISO day, so each cell reports
                        // its own coordinates when clicked.
                        GridSlotCell(
                            subjectLine = cell?.first ?: "",
                            staffLine = cell?.second ?: "",
                            isEmpty = cell == null,
                            isClickable = isClickable,
                            onClick = { onCellClick(period.periodDefinitionId, isoDay) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Always takes up one day column's width and one row's height, so it stays in step with the header
 * cells.
 */
@Composable
fun GridSlotCell(
    subjectLine: String,
    staffLine: String,
    isEmpty: Boolean,
    isClickable: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .width(dayColWidth)
            .height(rowHeight)
            .border(0.5.dp, LorrizaAppTheme.colors.overlayDark10)
            .background(if (isEmpty) LorrizaAppTheme.colors.surface else LorrizaAppTheme.colors.primary.copy(alpha = 0.08f))
            .then(if (isClickable) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(4.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // An empty cell shows no text, even if non-empty strings are passed in.
        if (!isEmpty) {
            Column {
                Text(subjectLine, style = LorrizaAppTheme.textStyles.semiBold.small.dark, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(staffLine, style = LorrizaAppTheme.textStyles.normal.small.medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}
