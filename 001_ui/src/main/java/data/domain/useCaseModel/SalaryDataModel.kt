package data.domain.useCaseModel

import kotlinx.datetime.LocalDate

data class SalaryDataModel(
    val salaryId: Int,
    val staffId: Int,
    val staffName: String,
    val profilePic: String?,

    var paymentDate: LocalDate,
    var startDate: LocalDate,
    var endDate: LocalDate,
    var paidAmount: Double,
    var deduction: Double,

    var paymentMode: String? = null,
    var remarks: String? = null,
) {

    /**
     * Maps this salary to an expense with title "Salary"; expenseId and expenseCategoryId are set to 0, not
     * this salary's ids.
     */
    fun getFakeExpenseDataModelForExportEasily(): ExpenseDataModel {
        return ExpenseDataModel(
            expenseId = 0,
            expenseCategoryId = 0,
            expenseCategoryName = "Salary",
            amount = this.paidAmount,
            name = this.staffName,
            date = this.paymentDate
        )
    }
}
