/*
 * Keeps the revenue overview screen's state. On creation it sets visibility flags from the stored
 * grants and starts two collectors. The first combines four per-day money series from the insights
 * DAO into one list of days. The second, run only with the fees grant, totals the owed dues from
 * the due-fee repository. Any series the role may not see is replaced by a flow that emits one
 * empty list, so merge always receives four lists. The interactor changes the month, scale and
 * picked day, and every state write goes through _uiState.update.
 */
package ui.revenue.overview

import androidx.lifecycle.viewModelScope
import data.localDb.dao.InsightsDao
import data.localDb.dao.MoneyDayRow
import database.LocalDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import navigation.Navigator
import ui.dueFee.repository.DueFeeRepository
import ui.home.homeAccess
import ui.home.model.HomeAccess
import ui.insights.dbDayToDate
import ui.revenue.dues.DueFilter
import ui.revenue.dues.DueSort
import ui.revenue.dues.DuesRules
import utils.BaseViewModel
import utils.SharePref
import utils.batchScopeStaffId

class OverviewViewModel(
    localDatabase: LocalDatabase,
    private val dueFeeRepository: DueFeeRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<OverviewUiState>(OverviewUiState()) {

    private val dao: InsightsDao = localDatabase.insightsDao()
    private val access: HomeAccess = sharePref.homeAccess()

    val interActor: OverviewInterActor = object : OverviewInterActor {
        override val navigator = this@OverviewViewModel.navigator

        override fun moveMonth(by: Int) {
            // When OverviewRules rejects the step, the method returns and leaves the state
            // unchanged.
            if (!OverviewRules.canMove(currentState, by)) return
            // Stepping by -1 moves back one calendar month. Any picked day is cleared in the same
            // update.
            _uiState.update { it.copy(month = it.month.plus(DatePeriod(months = by)), picked = null) }
        }

        override fun setScale(scale: OverviewScale) {
            track("ui2_overview_scale", scale.name)
            _uiState.update { it.copy(scale = scale, picked = null) }
        }

        // Picking the already picked day clears the selection.
        override fun pick(start: LocalDate?) = _uiState.update {
            // If day D is already picked, pick(D) sets picked to null. pick(E) with a different
            // day replaces D with E.
            it.copy(picked = if (start == it.picked) null else start)
        }
    }

    init {
        analyticsService.setCurrentScreen("ui2_revenue_overview")
        val admin = sharePref.isAdmin
        // Admins see salaries even without the salary view permission.
        val seeSalaries = admin || sharePref.currentUser.permissions.view.salary
        // This update must run before the series are chosen, because the income choice below reads
        // currentState.incomeOn.
        _uiState.update {
            it.copy(
                seeIn = access.fees,
                seeExpenses = access.expenses,
                seeSalaries = seeSalaries,
                incomeOn = sharePref.featureConfig?.otherIncomeEnabled == true,
            )
        }

        // Only the series this role may see get queried; otherwise the day
        // folds to zero.
        val none = flowOf(emptyList<MoneyDayRow>())
        val fees: Flow<List<MoneyDayRow>> =
            if (access.fees) dao.feesByDay(sharePref.currentUser.batchScopeStaffId) else none
        // Other income is shown only with the fees grant.
        val income: Flow<List<MoneyDayRow>> =
            if (access.fees && currentState.incomeOn) dao.otherIncomeByDay() else none
        val expenses: Flow<List<MoneyDayRow>> = if (access.expenses) dao.expensesByDay() else none
        val salaries: Flow<List<MoneyDayRow>> = if (seeSalaries) dao.salariesByDay() else none

        viewModelScope.launch {
            // combine emits only after each of the four flows has emitted once, so isLoading stays
            // true until the first result of every queried series arrives.
            combine(fees, income, expenses, salaries, ::merge).collect { d ->
                _uiState.update { it.copy(isLoading = false, days = d) }
            }
        }

        // Dues are loaded only with the fees grant.
        if (access.fees) {
            viewModelScope.launch {
                dueFeeRepository.collectDueFeeItems().collect { items ->
                    val students = DuesRules.apply(items, DueFilter(), DueSort.Most, currentState.today)
                    _uiState.update {
                        it.copy(
                            due = students.sumOf(DuesRules::owed),
                            dueStudents = students.size,
                            dueLoading = false,
                        )
                    }
                }
            }
        }
    }

    /** Merges the four day series into one [MoneyDay] per day. */
    internal fun merge(
        fees: List<MoneyDayRow>,
        income: List<MoneyDayRow>,
        expenses: List<MoneyDayRow>,
        salaries: List<MoneyDayRow>,
    ): List<MoneyDay> {
        // The map is keyed by calendar date, so rows from different series that fall on the same
        // day meet in one MoneyDay.
        val days = HashMap<LocalDate, MoneyDay>()
        fun add(rows: List<MoneyDayRow>, pick: (MoneyDay, Double) -> MoneyDay) {
            rows.forEach { r ->
                val d = r.date.dbDayToDate()
                // Rows on the same date add up. For example, fee rows of 100 and 50 on one day
                // give fees = 150.
                days[d] = pick(days[d] ?: MoneyDay(d), r.amount)
            }
        }
        add(fees) { d, a -> d.copy(fees = d.fees + a) }
        add(income) { d, a -> d.copy(otherIncome = d.otherIncome + a) }
        add(expenses) { d, a -> d.copy(expenses = d.expenses + a) }
        add(salaries) { d, a -> d.copy(salaries = d.salaries + a) }
        // The days come out in HashMap order, not sorted by date. Only dates with at least one row
        // appear.
        return days.values.toList()
    }
}
