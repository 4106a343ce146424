/*
 * Declares the actions a collected-revenue screen can request, grouped as filter setters (period,
 * date range, kind, layout, payment mode, batch, search text), receipt-sheet actions, an
 * other-income editor, income-kind edits, export and navigation.
 */
package ui.revenue.collected

import data.domain.useCaseModel.IncomeDataModel
import data.localDb.enumPackage.PaymentMode
import kotlinx.datetime.LocalDate
import ui.revenue.MoneyPeriod
import utils.BaseInterActor

interface CollectedInterActor : BaseInterActor {
    fun setPeriod(period: MoneyPeriod)
    fun setDates(from: LocalDate, to: LocalDate)
    fun setKind(kind: CollectedKind)
    fun setLayout(layout: CollectedLayout)
    /**
     * Nullable, like the batch id in setBatch, so null is an accepted argument here.
     */
    fun setMode(mode: PaymentMode?)
    fun setBatch(batchId: Int?)
    fun setQuery(query: String)
    fun clearFilters()

    // Receipt sheet
    fun openReceipt(receiptId: Int?)
    fun shareWhatsApp()
    fun shareWhatsAppText()
    fun downloadReceipt()
    fun printReceipt()
    fun shareSms()
    fun openStudent(studentId: Int)
    fun changeReceipt()
    fun askDeleteReceipt(show: Boolean)
    fun deleteReceipt()

    // Other-income editor
    fun startIncome(income: IncomeDataModel?)
    /**
     * Every parameter defaults to null, so a call may name only the fields it supplies; the amount
     * arrives as a String rather than a number.
     */
    fun updateIncome(name: String? = null, amount: String? = null, kindId: Int? = null, date: LocalDate? = null)
    fun saveIncome()
    fun deleteIncome()
    fun closeIncome()

    // Income kinds
    fun showKinds(show: Boolean)
    fun addKind(name: String)
    fun renameKind(id: Int, name: String)
    fun deleteKind(id: Int)

    fun export()

    fun openOnlinePayments()

    fun openPaymentConfirmations()
}
