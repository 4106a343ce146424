/*
 * Keeps the shared UI state's batch and edit flag in step with the exam batch stream for the
 * model's exam container; every emission, including null, recomputes the flag and overwrites both
 * fields.
 */
package ui.exam

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import utils.staffData

internal class ExamBatchObserver(
    private val model: MarksViewModel,
) {
    suspend fun observe() {
        // Admins can always edit; other staff need the add-exams permission, a non-null batch, and
        // that batch id in their own batch ids (first snapshot only); users without staff data get
        // only the admin flag.
        model.examRepository
            .getExamBatchByExamContainerId(examContainerId = model.examContainerId)
            .collect { b ->
                val allowed = model.sharePref.currentUser.staffData?.staffId?.let { sid ->
                    model.sharePref.hasAdminAccess ||
                        (
                            model.sharePref
                                .currentUser
                                .permissions
                                .add
                                .exams &&
                                b != null &&
                                model.examRepository.collectStaffBatchIds(staffId = sid).first().contains(b.batchId)
                        )
                } ?: model.sharePref.hasAdminAccess

                model._uiState.update {
                    it.copy(
                        batch = b,
                        canEdit = allowed,
                    )
                }
            }
    }
}
