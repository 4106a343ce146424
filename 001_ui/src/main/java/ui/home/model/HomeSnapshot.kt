/*
 * Groups everything the home view needs into one read-only value; nextExam, tryHint and firstDay
 * may be null, and batchesLeftTotal is stored separately from the batchesLeft list.
 */
package ui.home.model

import kotlinx.datetime.LocalDate

data class HomeSnapshot(
    val today: TodayCard,
    val stats: List<HomeStat>,
    val jobs: List<HomeJob>,
    val batchesLeft: List<BatchLeft>,
    val batchesLeftTotal: Int,
    val needs: List<HomeNeed>,
    val payments: List<HomePayment>,
    val nextExam: LocalDate?,
    val tryHint: TryHint?,
    val tabs: List<HomeTab>,
    val firstDay: FirstDaySteps?,
)
