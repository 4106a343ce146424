package ui.student.profile

import androidx.compose.runtime.Composable
import ui.kit.KitWideGroup

// This file shows part of the StudentProfileTabs file: the attendance tab's wide-group content.
// Members declared elsewhere in the file and used here:
//
// private fun ProfileAttendanceTabLambda3Part0(batches: List<*>, uiState: StudentProfileUiState, interActor: StudentProfileInterActor, current: List<*>, kitWideGroup: ColumnScope)
// private fun History(uiState: StudentProfileUiState)
@Composable
private fun ProfileAttendanceTabLambda3(
    batches: List<*>, uiState: StudentProfileUiState, interActor: StudentProfileInterActor, current: List<*>,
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
