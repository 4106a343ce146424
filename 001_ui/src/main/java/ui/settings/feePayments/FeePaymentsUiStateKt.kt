@file:JvmName("FeePaymentsUiStateKt")

package ui.settings.feePayments

/** Number of steps in each guided flow. */
internal const val DIRECT_STEPS = 2
/**
 * Upper bound for onlineStep, which starts at 1, giving steps 1 to 4.
 */
internal const val ONLINE_STEPS = 4
