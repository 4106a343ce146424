package ui.attendance

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

internal class UiStateAttendanceLoader(
    private val model: MarkAttendanceViewModel,
) {
    // Reloads attendance only when the selected date actually changes,
    // dropping any load still running for the previous date.
    suspend operator fun invoke() {
        // Mapping to the date before distinctUntilChanged keeps changes to other fields, such as
        // the name, from restarting the load.
        model.uiState
            .map { state: MarkAttendanceUiState -> state.date }
            .distinctUntilChanged()
            .transformLatest { DateAttendanceTransform(model).transform(this, it) }
            .collect(SectionAttendanceCollector(model))
    }
}
