/*
 * Sets the assignment subject error to the localized "select subject" text on every call, without
 * checking any selection or saving anything.
 */
package ui.timetable.timetableSetup

import kotlinx.coroutines.flow.update

import org.jetbrains.compose.resources.getString

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_select_subject

suspend fun saveAssignment(viewModel: TimetableSetupViewModel) {
    val error = getString(Res.string.academics_select_subject)
    viewModel._uiState.update {
        it.copy(assignmentSubjectError = error)
    }
}
