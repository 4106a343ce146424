/*
 * Exposes batches, due-fee items and all student fee summaries as flows; the last two both emit
 * StudentDueItem lists.
 */
package ui.dueFee.repository

import data.domain.model.StudentDueItem
import data.domain.useCaseModel.BatchListItem
import kotlinx.coroutines.flow.Flow

interface DueFeeRepository {
    fun collectBatchesList(): Flow<List<BatchListItem>>

    fun collectDueFeeItems(): Flow<List<StudentDueItem>>

    fun collectAllStudentFeeSummaries(): Flow<List<StudentDueItem>>
}
