/*
 * Draws the calendar entry at a given index as a row, taking edit permission from the UI state and
 * sending clicks to the interactor's edit sheet.
 */
package ui.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import data.domain.model.CalendarEntry
import ui.calendar.common.CalendarEntryRow

/** Renders one calendar entry row of the list. */
class CalendarEntryItemContent(
    private val items: List<CalendarEntry>,
    private val uiState: CalendarUiState,
    private val interActor: CalendarInterActor,
) {
        @Composable
        operator fun invoke(scope: LazyItemScope, index: Int) {
            // The index must be within items, or this lookup throws.
            val entry = items[index]
            // Remembered per interactor, so recompositions reuse one click callback.
            CalendarEntryRow(entry = entry, canEdit = uiState.canEdit, onClick = remember(interActor) { (OpenEditSheetAction(interActor)) })
        }
    }
