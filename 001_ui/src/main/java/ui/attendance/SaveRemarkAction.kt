package ui.attendance

import data.domain.useCaseModel.StudentAttendanceItem
import data.network.Status

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.att_remark_failed
import lorriza.composeapp.generated.resources.att_remark_saved

/**
 * Persists a remark (empty text = clear) for the student, then updates the
 * open history sheet's remark when it belongs to the same student.
 */
internal class SaveRemarkAction(
    private val viewModel: MarkAttendanceViewModel,
    private val id: Int,
    private val text: String,
    private val item: StudentAttendanceItem
) {
    suspend operator fun invoke() {
        // Suspends until the first non-LOADING emission, so exactly one result decides the
        // outcome.
        val result = viewModel.networkRepository.upsertAttendanceRemark(id, text)
            .first { it.status != Status.LOADING }
        // Any non-SUCCESS status only clears the saving flag; remarkEditing is left as it was,
        // so the editor keeps the text.
        if (result.status != Status.SUCCESS) {
            viewModel._uiState.update { it.copy(remarkSaving = false) }
            Toast.show(ToastData(getString(Res.string.att_remark_failed), ToastType.Error))
            return
        }
        viewModel._uiState.update {
            // The history sheet is patched only when it shows the same student; an empty text
            // becomes a null remark.
            it.copy(
                remarkEditing = false,
                remarkSaving = false,
                historyFor = it.historyFor?.takeIf {
                    it.batchStudentRelationId == item.batchStudentRelationId
                }?.copy(remark = text.takeIf { it.isNotEmpty() }) ?: it.historyFor
            )
        }
        Toast.show(ToastData(getString(Res.string.att_remark_saved), ToastType.Success))
    }
}
