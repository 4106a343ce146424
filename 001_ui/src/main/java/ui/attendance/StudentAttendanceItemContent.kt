/*
 * Builds one grid cell: reads the student at the given index, derives display status and flags
 * from the UI state, and passes them with memoised interactor callbacks to ListCard.
 */
package ui.attendance

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import data.domain.useCaseModel.StudentAttendanceItem
import data.localDb.enumPackage.StudentAttendanceStatus

// Renders a single student card slot inside the marking grid.
internal class StudentAttendanceItemContent(
    private val items: List<StudentAttendanceItem>,
    private val uiState: MarkAttendanceUiState,
    private val doubled: Set<Long>,
    private val rightClick: Boolean,
    private val interActor: MarkAttendanceInterActor,
) : @Composable LazyGridItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // index must lie within items, or this throws IndexOutOfBoundsException.
        val student = items[index]
        val status = AttendanceDraft.effective(student, uiState.draft)
        // Draft holds a change for a student who already has a saved status
        val marked = student.batchStudentRelationId in uiState.draft && student.attendanceStatus != null
        // Students without a streak entry show 0.
        val absentStreak = uiState.absentStreaks[student.batchStudentRelationId] ?: 0
        // Duplicates are matched by studentId, while the draft and streaks are keyed by
        // batchStudentRelationId.
        val isDoubled = student.studentId in doubled
        val canEdit = uiState.canEdit
        // With rightClick false, a plain Modifier is passed and no secondary-click handler is
        // attached.
        val rightClickModifier = if (rightClick) {
            // Keyed on interActor and student, the lambda keeps one instance across recompositions
            // and is rebuilt only when either key changes; the callbacks below follow the same
            // rule.
            val onSecondary = remember(interActor, student) { { interActor.onSecondaryClick(student) } }
            Modifier.secondaryClick(onSecondary)
        } else Modifier
        val onStatus = remember(interActor, student) {
            { newStatus: StudentAttendanceStatus -> interActor.onStatusChange(student, newStatus) }
        }
        val onDetails = remember(interActor, student) { { interActor.openDetails(student) } }
        val onRemove = remember(interActor, student) { { interActor.removeStudent(student) } }
        ListCard(
            item = student,
            status = status,
            marked = marked,
            absentStreak = absentStreak,
            isDoubled = isDoubled,
            canEdit = canEdit,
            rightClickModifier = rightClickModifier,
            onStatusChange = onStatus,
            onDetails = onDetails,
            onRemove = onRemove,
        )
    }
}
