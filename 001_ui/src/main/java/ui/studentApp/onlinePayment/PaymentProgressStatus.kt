/*
 * These are the three outcomes the payment progress screen tracks while it polls.
 */
package ui.studentApp.onlinePayment

enum class PaymentProgressStatus { Pending, Confirmed, Failed }
