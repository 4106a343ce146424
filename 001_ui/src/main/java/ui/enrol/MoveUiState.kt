package ui.enrol

import kotlinx.datetime.LocalDate

/** Returns the day before this date. */
fun LocalDate.minusDay(): LocalDate = LocalDate.fromEpochDays(toEpochDays() - 1L)
