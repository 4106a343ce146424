/*
 * Declares what a fee collection screen can ask of its actor beyond BaseInterActor: set receipt
 * and payment fields, edit a list of entries by index, save, then send, print or finish.
 */
package ui.fee

import data.localDb.enumPackage.PaymentMode
import kotlinx.datetime.LocalDate
import utils.BaseInterActor

interface CollectFeeInterActor : BaseInterActor {
    fun sendReceiptWhatsApp()
    fun sendReceiptOtherWay()
    fun printReceipt()
    fun finish()
    fun collectFromSomeoneElse()
    fun setReceiptNo(value: String)
    fun setPaymentDate(date: LocalDate)
    fun setPaymentMode(mode: PaymentMode)
    fun setRemarks(value: String)
    fun addEntry()
    fun removeEntry(index: Int)
    fun setFee(entry: Int, feeIndex: Int)
    fun setInstallment(entry: Int, installmentIndex: Int)
    /**
     * Unlike setFee and setInstallment, these setters take a nullable entry index.
     */
    fun setFrom(entry: Int?, date: LocalDate)
    fun setTo(entry: Int?, date: LocalDate)
    fun setAmount(entry: Int?, value: String)
    fun setDiscount(entry: Int?, value: String)
    fun setLateFee(entry: Int?, value: String)
    fun save()
}
