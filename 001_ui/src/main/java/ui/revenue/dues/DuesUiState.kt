/*
 * An immutable snapshot of the dues screen: fetched dues and batches, the chosen filter, sort and
 * layout, dialog and progress flags, and permission switches.
 */
package ui.revenue.dues

import data.domain.model.StudentDueItem
import data.domain.useCaseModel.BatchListItem
import kotlinx.datetime.LocalDate
import utils.newLocalDate

/**
 * The defaults describe the state before anything loads: isLoading is true, lists and sets are
 * empty, every can flag is false, sort is Most and layout is Students. Each change is expected to
 * produce a new copy.
 */
data class DuesUiState(
    val makingSlip: Boolean = false,
    val dues: List<StudentDueItem> = emptyList(),
    val batches: List<BatchListItem> = emptyList(),
    val filter: DueFilter = DueFilter(),
    val sort: DueSort = DueSort.Most,
    val layout: DueLayout = DueLayout.Students,
    val reminded: Set<Int> = emptySet(),
    val askRemindAll: Boolean = false,
    val openStudentId: Int? = null,
    val today: LocalDate = newLocalDate(),
    val canCollect: Boolean = false,
    val canSeeStudents: Boolean = false,
    val canFeeSetup: Boolean = false,
    val canOnlinePayments: Boolean = false,
    val canPaymentConfirmations: Boolean = false,
    val isLoading: Boolean = true,
    val canStopFees: Boolean = false,
    val keptLeftFees: Set<String> = emptySet(),
    val leftFeesOpen: Boolean = false,
    val stoppingFees: Set<Int> = emptySet(),
)
