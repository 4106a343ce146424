/*
 * Three values grading the pay details as Empty, Partial or Complete.
 */
package ui.settings.feePayments

enum class PayDetails { Empty, Partial, Complete }
