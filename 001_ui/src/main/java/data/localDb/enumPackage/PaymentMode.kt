/*
 * Payment channels, from cash and UPI through to in-app payment.
 */
package data.localDb.enumPackage

enum class PaymentMode {
    Cash,UPI,OnlineTransfer,Cheque,Other,InAppPayment
}
