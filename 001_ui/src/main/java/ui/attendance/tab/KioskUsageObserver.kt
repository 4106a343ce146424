/*
 * Collects the repository's kiosk-usage flow and turns each emitted flag into UI state, also
 * setting the shared kiosk preference once a kiosk is recorded.
 */
package ui.attendance.tab

import kotlinx.coroutines.flow.update

internal class KioskUsageObserver(private val viewModel: AttendanceTabViewModel) {
    suspend fun observe() {
        viewModel.repository.collectUsesKiosk().collect { kioskRecorded ->
            if (kioskRecorded) viewModel.sharePref.kioskInUse = true
            viewModel._uiState.update {
                it.copy(
                    showKioskHint = !kioskRecorded &&
                        !viewModel.sharePref.ui2DismissedHints.contains("kiosk"),
                )
            }
        }
    }
}
