/*
 * Draws the dated overlay at a given index as an overlay row, passing the overlay, possibly its
 * date, and a task toggle that goes to the interactor.
 */
package ui.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ui.calendar.common.CalendarOverlayRow
import ui.calendar.model.DatedOverlay

/** Renders one overlay row; the date is shown only when no day is selected. */
class DatedOverlayItemContent(
    private val items: List<DatedOverlay>,
    private val uiState: CalendarUiState,
    private val interActor: CalendarInterActor,
) {
        @Composable
        operator fun invoke(scope: LazyItemScope, index: Int) {
            val dated = items[index]
            CalendarOverlayRow(
                overlay = dated.overlay,
                date = if (uiState.selectedDate == null) dated.date else null,
                onToggleTask = remember(interActor) { (ToggleTaskAction(interActor)) },
            )
        }
    }
