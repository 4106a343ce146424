package data.localDb.dao

/**
 * Holds one date value and the money amount summed for it.
 */
data class MoneyDayRow(val date: Long, val amount: Double)
