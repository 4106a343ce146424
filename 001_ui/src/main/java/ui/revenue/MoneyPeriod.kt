package ui.revenue

/**
 * The named periods a [MoneyWindow] can be built from, plus explicit dates.
 */
enum class MoneyPeriod { Today, Week, Month, Dates }
