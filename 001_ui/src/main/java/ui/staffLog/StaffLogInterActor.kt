/*
 * Actions and id lookups the staff log screen calls into, which the small lookup and back-press
 * wrapper classes forward to.
 */
package ui.staffLog

import data.domain.model.ExpenseCategory
import data.domain.model.IncomeCategory
import data.domain.useCaseModel.UserNameImageDataItem

interface StaffLogInterActor {
    fun backPress()
    fun getStudentData(id: Int): UserNameImageDataItem?
    fun getExpenseCategory(id: Int): ExpenseCategory?
    fun getIncomeCategory(id: Int): IncomeCategory?
}
