/*
 * Captures CalendarScreen in several states for screenshot tests, each wrapped in NearbyTheme and
 * given noopInterActor. Every preview starts from baseState() and uses data-class copy to override
 * only the fields it is about, so a fixture change shows up in every capture. All share one 412 by
 * 915 dp device spec.
 */
package screenshot

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.android.tools.screenshot.PreviewTest
import data.localDb.enumPackage.CalendarEntryCategory
import data.localDb.enumPackage.CalendarEntryType
import ui.calendar.CalendarScreen

/**
 * Calendar screen screenshots built from the shared fixture state.
 */

@Composable
@PreviewTest
@ScreenshotPalettes
@Preview(
    widthDp = 412,
    heightDp = 915,
    device = "spec:width=412dp,height=915dp"
)
private fun calendarBaseScreen() = NearbyTheme { CalendarScreen(baseState(), noopInterActor) }

@Composable
@PreviewTest
@ScreenshotPalettes
@Preview(
    widthDp = 412,
    heightDp = 915,
    device = "spec:width=412dp,height=915dp"
)
/**
 * Same as calendarBaseScreen except that selectedDate is cleared to null.
 */
private fun calendarBaseCopy() = NearbyTheme { CalendarScreen(baseState().copy(selectedDate = null), noopInterActor) }

/** Fixture days with their content lists emptied. */
@Composable
@PreviewTest
@ScreenshotPalettes
@Preview(
    widthDp = 412,
    heightDp = 915,
    device = "spec:width=412dp,height=915dp"
)
/**
 * mapValues keeps every date key from fakeDays and copies each day with an empty content list,
 * replacing contentForDate wholesale rather than editing the map held in baseState.
 */
private fun calendarOverlaysOnly() = NearbyTheme { CalendarScreen(baseState().copy(selectedDate = null, contentForDate = fakeDays().mapValues { (_, day) -> day.copy(content = emptyList()) }), noopInterActor) }

@Composable
@PreviewTest
@ScreenshotPalettes
@Preview(
    widthDp = 412,
    heightDp = 915,
    device = "spec:width=412dp,height=915dp"
)
/**
 * Passes 16 to d to pick the selected date; calendarSeptemberDate19 below does the same with 19.
 */
private fun calendarSeptemberDate16() = NearbyTheme { CalendarScreen(baseState().copy(selectedDate = d(16)), noopInterActor) }

@Composable
@PreviewTest
@ScreenshotPalettes
@Preview(
    widthDp = 412,
    heightDp = 915,
    device = "spec:width=412dp,height=915dp"
)
private fun calendarSeptemberDate19() = NearbyTheme { CalendarScreen(baseState().copy(selectedDate = d(19)), noopInterActor) }

@Composable
@PreviewTest
@ScreenshotPalettes
@Preview(
    widthDp = 412,
    heightDp = 915,
    device = "spec:width=412dp,height=915dp"
)
private fun calendarBaseState() = NearbyTheme {
    // Named arguments here, unlike the positional calls above, keep the binding stable if
    // CalendarScreen's parameters are reordered.
    CalendarScreen(uiState = baseState(), interActor = noopInterActor)
}

@Composable
@PreviewTest
@ScreenshotPalettes
@Preview(
    widthDp = 412,
    heightDp = 915,
    device = "spec:width=412dp,height=915dp"
)
private fun calendarHolidayEntry() = NearbyTheme {
    // Opens the entry dialog pre-filled as a holiday; the start and end dates are day/month/year
    // strings, not date objects.
    CalendarScreen(
        uiState = baseState().copy(
            showEntryDialog = true,
            refreshToken = 1,
            selectedEntryType = CalendarEntryType.HOLIDAY,
            selectedEntryTitle = "Diwali Break",
            selectedHolidayType = CalendarEntryCategory.Festival,
            entryStartDate = "19/09/2026",
            entryEndDate = "22/09/2026"
        ),
        interActor = noopInterActor
    )
}
