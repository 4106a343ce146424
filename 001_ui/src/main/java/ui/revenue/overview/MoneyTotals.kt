package ui.revenue.overview

/** Money in, money out, and the net. */
data class MoneyTotals(
    val moneyIn: Double = 0.0,
    val moneyOut: Double = 0.0,
) {
    /**
     * Recomputed on each read; in 500.0 and out 650.0 gives -150.0.
     */
    val net: Double get() = moneyIn - moneyOut
}
