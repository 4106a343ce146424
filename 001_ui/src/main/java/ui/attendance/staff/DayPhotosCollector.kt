/*
 * Loads kiosk photos for each date it receives and stores them in the view model's UI state,
 * grouped by staff id.
 */
package ui.attendance.staff

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.datetime.LocalDate

internal class DayPhotosCollector(private val viewModel: StaffAttendanceViewModel) :
    FlowCollector<LocalDate> {

    override suspend fun emit(date: LocalDate) {
        // Photos from the previous date are cleared before loading, so they are never shown with
        // the new date.
        viewModel._uiState.update {
            it.copy(
                kioskPhotos = emptyMap(),
            )
        }
        // A null result leaves the photos empty.
        val byStaff = viewModel.staffPhotoRepository.dayPhotosOrNull(date) ?: return
        viewModel._uiState.update {
            // Drop the result if another date was selected in the meantime.
            if (it.date != date) return@update it
            val resolved = byStaff.groupBy { p -> p.staffId }
            it.copy(
                kioskPhotos = resolved,
            )
        }
    }
}
