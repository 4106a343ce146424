/*
 * Declares the fee and income data contract: streams of batches, fee receipts and income records,
 * plus one-shot suspending lookups of a student's due item and fee summary.
 */
package ui.collectedFees.repository

import data.domain.model.Batch
import data.domain.model.IncomeCategory
import data.domain.model.StudentDueItem
import data.domain.useCaseModel.IncomeDataModel
import data.domain.useCaseModel.StudentFeeSummaryItem
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate
import ui.collectedFees.model.FeeReceiptItem

interface CollectedFeeRepository {

    fun collectBatchesList(): Flow<List<Batch>>

    fun collectFeeReceipts(
        startDate: LocalDate,
        endDate: LocalDate,
    ): Flow<List<FeeReceiptItem>>

    /**
     * This is a single suspending read rather than a stream, and the result may be null.
     */
    suspend fun getStudentDueItem(studentId: Int): StudentDueItem?

    suspend fun getStudentFeeSummary(studentId:Int) : StudentFeeSummaryItem?

    fun collectStudentFeeReceipts(
        studentId: Int,
    ): Flow<List<FeeReceiptItem>>

    /**
     * incomeCategoryId is nullable, and the implementation decides how a null id filters the
     * results.
     */
    fun collectIncomeData(
        startDate: LocalDate,
        endDate: LocalDate,
        incomeCategoryId: Int?
    ): Flow<List<IncomeDataModel>>

    fun collectIncomeCategoryList(): Flow<List<IncomeCategory>>

}
