package data.domain.model

import kotlinx.datetime.LocalDate
import utils.addDays
import utils.addMonthInDate

/**
 * Cap on the period count; with one-month periods, 1200 periods cover 100 years.
 */
private const val MAX_PERIODS = 1200

/**
 * Date on which period [i] becomes payable: its start when paid in advance,
 * otherwise the day after the period ends.
 */
fun periodPayableDate(firstStart: LocalDate, isAdvance: Boolean, periodMonths: Int, i: Int): LocalDate =
    if (isAdvance) addMonthInDate(firstStart, i * periodMonths)
    else              addDays(addMonthInDate(addDays(firstStart, -1), (i + 1) * periodMonths), 1)
