/*
 * Declares the staff-log data access contract: one call that starts a sync and reports its
 * progress as DataState, plus four Flows for staff log, student name/image items and categories.
 */
package ui.staffLog.repository

import data.domain.model.ExpenseCategory
import data.domain.model.IncomeCategory
import data.domain.useCaseModel.UserNameImageDataItem
import data.network.DataState
import kotlinx.coroutines.flow.Flow
import ui.staffLog.model.StaffLogDataItem

interface StaffLogRepository {
    /**
     * Returns a stream of DataState rather than a single value, so callers observe the sync's
     * states over time.
     */
    fun syncAllStaffLog() : Flow<DataState<Boolean>>
    fun collectAllStaffLog() : Flow<List<StaffLogDataItem>>
    fun collectAllStudentsDataItems() : Flow<List<UserNameImageDataItem>>
    fun collectAllExpenseCategories() : Flow<List<ExpenseCategory>>
    fun collectAllIncomeCategories() : Flow<List<IncomeCategory>>
}
