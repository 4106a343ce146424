/*
 * Renders one student's cell in a lazy grid. It reads the student at the given index, works out
 * the status to show from the draft in the UI state, and hands that to CornerFace along with
 * entries looked up in the label map, the streak map and the doubled set. Taps, history opens and
 * the optional secondary click go back to the interactor through small callback objects.
 */
package ui.attendance

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class CornerCell(
    private val items: kotlin.collections.List<data.domain.useCaseModel.StudentAttendanceItem>,
    private val uiState: MarkAttendanceUiState,
    private val labels: Map<Int, String>,
    private val doubled: kotlin.collections.Set<Int>,
    private val rightClick: Boolean,
    private val interActor: MarkAttendanceInterActor,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // Throws if index is outside items, so the grid's item count must match this list.
        val student = items[index]
        val status = AttendanceDraft.effective(student, uiState.draft)
        // isDrafted is true only when the draft holds this relation id and the student already had
        // a saved status. A missing label falls back to the trimmed name, and a missing streak
        // falls back to 0. Callbacks are remembered per interActor and student pair, so they are
        // rebuilt only when either changes.
        CornerFace(
            student = student,
            name = student.name.trim(),
            seatLabel = labels[student.batchStudentRelationId] ?: student.name.trim(),
            status = status,
            isDrafted = uiState.draft.containsKey(student.batchStudentRelationId) &&
                student.attendanceStatus != null,
            absentStreak = uiState.absentStreaks[student.batchStudentRelationId] ?: 0,
            doubleMenuOpen = student.studentId in doubled,
            showCornerIcons = uiState.showCornerIcons,
            canEdit = uiState.canEdit,
            cellModifier = Modifier.let { rightClickMod ->
                if (rightClick) rightClickMod.secondaryClick(
                    onSecondaryClick = remember(interActor, student) { CornerSecondaryOpenHistory(interActor, student) },
                ) else rightClickMod
            },
            onStatusTap = remember(interActor, student) { CornerFaceStatusTap(interActor, student) },
            onOpenHistory = remember(interActor, student) { CornerFaceOpenHistory(interActor, student) },
        )
    }
}
