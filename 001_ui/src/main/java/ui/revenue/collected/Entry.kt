/*
 * Puts fee receipts and income records behind one date and amount, so both kinds can be summed
 * together.
 */
package ui.revenue.collected

import data.domain.useCaseModel.IncomeDataModel
import kotlinx.datetime.LocalDate
import ui.collectedFees.model.FeeReceiptItem

sealed interface Entry {
    val date: LocalDate
    val amount: Double

    /**
     * Getters read the wrapped record on each access; nothing is cached.
     */
    data class Fee(val receipt: FeeReceiptItem) : Entry {
        override val date: LocalDate get() = receipt.paymentDate
        override val amount: Double get() = receipt.grandTotal
    }

    data class Income(val income: IncomeDataModel) : Entry {
        override val date: LocalDate get() = income.date
        override val amount: Double get() = income.amount
    }
}
