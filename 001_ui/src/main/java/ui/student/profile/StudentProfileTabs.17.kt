package ui.student.profile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import ui.student.repository.model.BatchDetails
import ui.kit.KitWideGroup

// This file shows part of the StudentProfileTabs file: the attendance tab's wide-group content.
// Members declared elsewhere in the file and used here:
//
// private fun History(uiState: StudentProfileUiState)
@Composable
internal fun ProfileAttendanceTabLambda3(
    batches: List<BatchDetails>, uiState: StudentProfileUiState, interActor: StudentProfileInterActor, current: List<BatchDetails>,
) {
    KitWideGroup {
        // Passes this group's ColumnScope receiver explicitly, so the extracted content lays out
        // inside this group's column.
        ProfileAttendanceTabLambda3Part0(batches, uiState, interActor, current, this)
    }
    // History gets its own group, placed after the batches group.
    KitWideGroup {
        History(uiState)
    }
}

// The batches group: the attendance calendar of the chosen batch, its month arrows and report.
@Composable
private fun ProfileAttendanceTabLambda3Part0(
    batches: List<BatchDetails>, uiState: StudentProfileUiState, interActor: StudentProfileInterActor,
    current: List<BatchDetails>, kitWideGroup: ColumnScope,
) = with(kitWideGroup) {
    AttendanceTabContent(
        batches, current, uiState,
        onSelectBatch = interActor::selectAttendanceBatch,
        onMonthChange = interActor::changeAttendanceMonth,
        onShareAttendance = interActor::generateAttendanceReport,
    )
}
