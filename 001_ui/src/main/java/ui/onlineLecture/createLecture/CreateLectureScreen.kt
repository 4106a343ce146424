package ui.onlineLecture.createLecture

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ui.common.ScreenLayout

@Composable
fun CreateLectureScreen(uiState: CreateLectureUiState, interActor: CreateLectureInterActor) {
    ScreenLayout(scrollable = true) {
        createLectureScreenBody(
            interActor = interActor,
            uiState = uiState,
        )
    }
}

@Composable
private fun ColumnScope.staffDropdownItems(
    uiState: CreateLectureUiState,
    interActor: CreateLectureInterActor,
) {
    // Keyed remember reuses each click lambda across recompositions until interActor or staff
    // changes.
    uiState.staffList.forEach { staff ->
        val onClick = remember(interActor, staff) { { interActor.onTeacherSelected(staff) } }
        DropdownMenuItem(onClick = onClick) { Text(staff.name) }
    }
}

@Composable
private fun ColumnScope.batchDropdownItems(
    uiState: CreateLectureUiState,
    interActor: CreateLectureInterActor,
) {
    // Same keyed remember as the staff items, keyed on batch.
    uiState.batchList.forEach { batch ->
        val onClick = remember(interActor, batch) { { interActor.onBatchSelected(batch) } }
        DropdownMenuItem(onClick = onClick) { Text(batch.batchName) }
    }
}

// Opens the student dropdown as soon as a non-empty query is typed.
private fun onStudentSearchQueryChanged(
    interActor: CreateLectureInterActor,
    uiState: CreateLectureUiState,
    query: String,
) {
    interActor.onStudentSearchChanged(query)
    // The toggle flips visibility, so it fires only while the dropdown is hidden; clearing the
    // query never closes it. The check reads the uiState passed in.
    if (!uiState.showStudentDropdown && query.isNotEmpty()) {
        interActor.onToggleStudentDropdown()
    }
}
