/*
 * Draws a month calendar: a header of weekday names, then the dates from toCalendarDates in rows
 * of seven, with each date of the given month drawn by the caller's day slot. Horizontal drags
 * anywhere on the grid are summed, and when the drag ends a large enough total is reported to
 * onMonthSwipe as 1 or -1. On wide pages each in-month day sits in a fixed-width row centred in
 * its column. On narrow pages the slot sits directly in the week row, and dates outside the month
 * become empty weighted boxes.
 */
package ui.common

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import ui.kit.isWidePage
import ui.theme.LorrizaAppTheme
import utils.DateFormat
import utils.getDateFromString
import utils.isSameMonthDates
import utils.toCalendarDates

// Size of a day cell on wide pages.
private val WIDE_DAY: Dp = 52.dp

/**
 * month is parsed with DateFormat.MM_YYYY_SQL both to build the grid and to test which dates
 * belong to it, so it must be in that format.
 */
@Composable
fun CalenderView(
    modifier: Modifier = Modifier,
    month: String,
    onMonthSwipe: (delta: Int) -> Unit = {},
    day: @Composable RowScope.(LocalDate) -> Unit
) {
    val dayNames = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")
    val monthDates = month.toCalendarDates(DateFormat.MM_YYYY_SQL)
    // Swiping left shows the next month, swiping right the previous one.
    val swipeModifier = Modifier
        .pointerInput(month) {
            // Keying pointerInput on month restarts this block, and so resets total, whenever the
            // shown month changes.
            var total = 0f
            val threshold = 60f
            detectHorizontalDragGestures(
                onDragStart = { total = 0f },
                onDragEnd = {
                    when {
                        // For example, an 80 px leftward drag ends with total -80, which is at
                        // most -60, so onMonthSwipe(1) fires; a 40 px drag either way fires
                        // nothing.
                        total <= -threshold -> onMonthSwipe(1)
                        total >= threshold -> onMonthSwipe(-1)
                    }
                },
                onHorizontalDrag = { _, dragAmount -> total += dragAmount }
            )
        }
    Column(
        modifier = modifier.then(swipeModifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            dayNames.forEach { name ->
                Text(
                    text = name,
                    modifier = Modifier
                        .padding(4.dp)
                        .weight(1f),
                    textAlign = TextAlign.Center,
                    style = LorrizaAppTheme.textStyles.semiBold.small
                )
            }
        }
        val wide = isWidePage()
        // The rows line up with the Mon-first header only if toCalendarDates starts its list on a
        // Monday; 35 dates give five rows, 42 give six.
        monthDates.chunked(7).forEach { weekDates ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                weekDates.forEach { date ->
                    val inMonth = date.isSameMonthDates(month.getDateFromString(DateFormat.MM_YYYY_SQL))
                    if (wide) {
                        // The weighted Box is emitted even for out-of-month dates, so every column
                        // keeps its share of the width.
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            if (inMonth) {
                                Row(
                                    modifier = Modifier.width(WIDE_DAY),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // Here the slot's RowScope is the WIDE_DAY-wide inner row, so
                                    // any weight it uses is relative to that cell, not the week.
                                    day(date)
                                }
                            }
                        }
                    } else {
                        if (inMonth) {
                            // Here the slot is placed straight into the week row, so it must set
                            // its own width, such as weight(1f), to line up with the header and
                            // the blank boxes.
                            day(date)
                        } else {
                            Box(modifier = Modifier.weight(1f))
                        }
                    }
                }
            }
        }
        // Months spanning five weeks get an empty sixth row so the height stays constant.
        if (monthDates.chunked(7).size == 5) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each filler is one column wide and either WIDE_DAY tall or square, so the extra
                // row follows the same sizing as the day cells.
                repeat(7) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .then(
                                if (wide) Modifier.height(WIDE_DAY)
                                else Modifier.aspectRatio(1f)
                            )
                    )
                }
            }
        }
    }
}
