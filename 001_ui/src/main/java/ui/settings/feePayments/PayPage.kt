/*
 * Names the three pages of fee payments: Overview, Direct and Online.
 */
package ui.settings.feePayments

enum class PayPage { Overview, Direct, Online }
