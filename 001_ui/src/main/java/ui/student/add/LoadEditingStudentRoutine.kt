/*
 * Fills the form with the student being edited, then reapplies the current custom field
 * definitions.
 */
package ui.student.add

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

internal suspend fun AddStudentViewModel.loadEditingStudentRoutine() {
        // Suspends until the first non-null profile arrives.
        val student = studentRepository.collectStudentProfile(editingId).filterNotNull().first()
        fill(student)
        applyCustomFields(_uiState.value.customFieldDefs)
    }
