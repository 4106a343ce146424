/*
 * Status of the saved direct payment details, as FeePaymentsRules.direct derives it.
 */
package ui.settings.feePayments

enum class DirectStatus { NotSet, Missing, Hidden, Live }
