/*
 * Each emission of the local student list refreshes the comparison list, the custom fields, the
 * same-phone match and the student-limit flag.
 */
package ui.student.add

import kotlinx.coroutines.flow.update
import utils.adminData

internal suspend fun AddStudentViewModel.collectStudentsRoutine() =
        studentRepository.collectAllStudentsWithCustomFields().collect { list ->
            others = list.filter { editingId == null || it.studentId != editingId }
            applyCustomFields(_uiState.value.customFieldDefs)
            val limit = sharePref.currentUser.adminData?.maxStudent?.takeIf { it > 0 }
            // The limit applies only when adding: maxStudent 50 with 50 listed gives 50, and a
            // maxStudent of zero or below gives null.
            val studentLimit = if (limit != null && editingId == null && list.size >= limit) limit else null
            _uiState.update { it.copy(samePhoneAs = samePhone(it.phone), planFullAt = studentLimit) }
        }
