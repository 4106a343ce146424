package ui.revenue.overview

import kotlinx.datetime.LocalDate
import utils.newLocalDate

/**
 * What the Overview tab reads from: the financial activity, the fees due,
 * and which parts of the money are shown.
 */
data class OverviewUiState(
    val isLoading: Boolean = true,

    /** Today's date. */
    val today: LocalDate = newLocalDate(),

    /* #region The filters */
    val seeIn: Boolean = true,
    val seeExpenses: Boolean = true,
    val seeSalaries: Boolean = true,
    val incomeOn: Boolean = false,
    /* #endregion */

    /** The money, day by day. */
    val days: List<MoneyDay> = emptyList(),

    /* #region The period on screen */
    /** The first day of the month on screen. */
    val month: LocalDate = newLocalDate().let { LocalDate(it.year, it.month, 1) },

    /** Whether the period shows the days of a month or the months of a year. */
    val scale: OverviewScale = OverviewScale.Days,

    /** The day whose detail is expanded, if any. */
    val picked: LocalDate? = null,
    /* #endregion */

    /** The amount due, and how many students owe it. */
    val due: Double = 0.0,
    val dueStudents: Int = 0,
    val dueLoading: Boolean = true
)
