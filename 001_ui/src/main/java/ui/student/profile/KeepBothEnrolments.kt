package ui.student.profile

import kotlinx.coroutines.flow.update
import data.network.Status
import kotlinx.coroutines.flow.first
import org.jetbrains.compose.resources.getString
import platform.errorToast
import platform.successToast
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.dup_kept

/**
 * "Keep both" — asks the server to keep both enrolments of a duplicate group
 * and reports the outcome with a toast.
 */
internal suspend fun StudentProfileViewModel.keepBothEnrolments(group: DuplicateGroup) {
    // Skips loading states and takes the first final state, so exactly one result is handled.
    val r = networkRepository.keepDuplicateEnrolments(
        batchId = group.batchId,
        studentId = studentId,
    ).first { it.status != Status.LOADING }
    // Cleared before branching so the flag resets on both success and failure.
    _uiState.update { it.copy(duplicateBusy = false) }
    when (r.status) {
        Status.SUCCESS -> {
            _uiState.update {
                it.copy(
                    duplicateBatchId = null,
                )
            }
            successToast(
                getString(Res.string.dup_kept),
            )
        }
        else -> errorToast(r.message)
    }
}
