package ui.staff

import kotlinx.datetime.LocalDate

/** One pay period as a date range from [from] to [to]. */
data class PayPeriod(
    val from: LocalDate,
    val to: LocalDate,
)
