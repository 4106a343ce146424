package ui.studentApp.advanceFee

private val PAYMENT_BASE_URL = (System.getProperty("standin.url")?.let { "$it/" } ?: "https://") + "payments.example/feepayment"
/**
 * Limits on periods ahead: twelve months or four quarters.
 */
private const val MAX_MONTHS_AHEAD = 12
private const val MAX_QUARTERS_AHEAD = 4
