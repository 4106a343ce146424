/*
 * Stores PaymentMode as the integers 0 through 5 for Room and converts them back.
 */
package data.localDb

import androidx.room.TypeConverter

import data.localDb.enumPackage.PaymentMode

object PaymentModeConverter {
    @TypeConverter
    fun toInt(paymentMode: PaymentMode) = when (paymentMode) {
        PaymentMode.Cash -> 0
        PaymentMode.UPI -> 1
        PaymentMode.OnlineTransfer -> 2
        PaymentMode.Cheque -> 3
        PaymentMode.Other -> 4
        PaymentMode.InAppPayment-> 5
    }

    @TypeConverter
    fun intToPaymentMode(paymentMode: Int?) = when (paymentMode) {
        0 -> PaymentMode.Cash
        1 -> PaymentMode.UPI
        2 -> PaymentMode.OnlineTransfer
        3 -> PaymentMode.Cheque
        4 -> PaymentMode.Other
        5 -> PaymentMode.InAppPayment
        else -> null
    }
}
