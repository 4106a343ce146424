package ui.studentApp.advanceFee

private const val PAYMENT_BASE_URL = "https://payments.example/feepayment"
/**
 * Limits on periods ahead: twelve months or four quarters.
 */
private const val MAX_MONTHS_AHEAD = 12
private const val MAX_QUARTERS_AHEAD = 4
