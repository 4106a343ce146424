/*
 * Drives a paged list of online payments plus a chart of daily collections for one month, keeping
 * all of it in one immutable UI state changed through copy. Screen actions arrive through the
 * interActor object: refresh reloads the first page, the status filter only changes state, a month
 * change refetches the chart, and loadMore appends the next page. Construction sets the current
 * month, then starts the first page, the summary and the chart requests. Each request is collected
 * on the IO dispatcher, and only SUCCESS and FAILURE results change state.
 */
package ui.onlinePayment

import androidx.lifecycle.viewModelScope
import data.network.Status
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.number
import navigation.Navigator
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.ioDispatcher
import repository.NetworkRepository
import utils.BaseViewModel
import utils.DateFormat
import utils.addOrRemoveMonth
import utils.getMonthDates
import utils.getStringFromDate
import utils.newLocalDate

class OnlinePaymentListViewModel(
    private val networkRepository: NetworkRepository,
    private val navigator: Navigator,
) : BaseViewModel<OnlinePaymentListUiState>(OnlinePaymentListUiState()) {

    /**
     * Page size also decides canLoadMore: a page shorter than 50 rows, for example 37, ends
     * paging.
     */
    private val pageSize = 50

    /**
     * Held so that a refresh can cancel an append that is still running before the list is
     * replaced with the first page.
     */
    private var loadMoreJob: Job? = null
    /**
     * Held so that switching months cancels the previous month's chart request.
     */
    private var chartJob: Job? = null

    val interActor = object : OnlinePaymentListInterActor {
        override val navigator = this@OnlinePaymentListViewModel.navigator
        override fun refresh() = loadData()

        override fun onStatusFilter(filter: PaymentStatusFilter) {
            _uiState.update { it.copy(selectedStatus = filter) }
        }

        // The new month is stored in state first and then fetched, so later month changes step
        // from the updated value.
        override fun changeChartMonth(delta: Int) {
            val newMonth = currentState.chartMonth.addOrRemoveMonth(delta)
            _uiState.update { it.copy(chartMonth = newMonth) }
            fetchDailyCollections(newMonth)
        }

        override fun loadMore() {
            val ui = currentState
            // Stops overlapping fetches: nothing is requested while the first page or another
            // append is loading, or after a short page has set canLoadMore to false.
            if (ui.isLoading || ui.isLoadingMore || !ui.canLoadMore) return
            _uiState.update { it.copy(isLoadingMore = true) }
            loadMoreJob = viewModelScope.launch(ioDispatcher) {
                // Offset is the number of rows already held in the snapshot, so with 100 rows
                // loaded the request asks for rows 100 to 149.
                networkRepository.listOnlinePayments(
                    limit = pageSize,
                    offset = ui.payments.size,
                ).collect { res ->
                    when (res.status) {
                        Status.SUCCESS -> res.data?.let { data ->
                            _uiState.update {
                                // Rows are appended to the current list, not to the snapshot,
                                // while canLoadMore follows the size of this page alone.
                                it.copy(
                                    payments = it.payments + data.payments,
                                    isLoadingMore = false,
                                    canLoadMore = data.payments.size >= pageSize,
                                )
                            }
                        }

                        // Only the flag is cleared, so canLoadMore stays true and a later loadMore
                        // retries the same offset.
                        Status.FAILURE -> _uiState.update { it.copy(isLoadingMore = false) }
                        Status.LOADING -> {}
                    }
                }
            }
        }
    }

    /**
     * The month is stored as MM_YYYY_SQL text, the form that changeChartMonth and getMonthDates
     * later read.
     */
    init {
        val now = newLocalDate()
        val month = now.getStringFromDate(DateFormat.MM_YYYY_SQL)
        _uiState.update { it.copy(chartMonth = month) }
        loadData()
        fetchDailyCollections(month)
    }

    private fun fetchDailyCollections(month: String) {
        val dates = month.getMonthDates()
        chartJob?.cancel()
        // With no dates, the old request is still cancelled and the previous chart entries stay in
        // place.
        if (dates.isEmpty()) return
        val tz = TimeZone.currentSystemDefault()
        val startSec = dates.first().atStartOfDayIn(tz).epochSeconds
        // Range ends at the last second of the month's final day
        val endSec = dates.last().atStartOfDayIn(tz).epochSeconds + 86399
        chartJob = viewModelScope.launch(ioDispatcher) {
            networkRepository.getDailyCollections(startSec, endSec).collect { response ->
                when (response.status) {
                    Status.SUCCESS -> response.data?.let { data ->
                        val map = data.items.associate { it.date to it.collected }
                        // Each day of the month gets one entry, matched by a zero-padded key, so
                        // month 3 day 5 ends in -03-05. Days missing from the response become 0.0.
                        val filled = dates.map { date ->
                            val key = "${date.year}-${date.month.number.toString().padStart(2, '0')}-${date.day.toString().padStart(2, '0')}"
                            map[key] ?: 0.0
                        }
                        _uiState.update {
                            it.copy(
                                chartEntries = filled,
                                chartTotal = filled.sum()
                            )
                        }
                    }

                    Status.FAILURE -> Toast.show(
                        ToastData(
                            response.message ?: "An error occurred",
                            ToastType.Error
                        )
                    )

                    Status.LOADING -> {}
                }
            }
        }
    }

    private fun loadData() {
        // Cancelled so that rows from a pending append cannot land on top of the fresh first page.
        loadMoreJob?.cancel()
        viewModelScope.launch(ioDispatcher) {
            // isLoading also blocks loadMore until the first page succeeds or fails.
            _uiState.update { it.copy(isLoading = true, isLoadingMore = false) }

            // A child coroutine, so the summary loads alongside the first page instead of after
            // it.
            launch {
                networkRepository.getOnlinePaymentSummary().collect { res ->
                    when (res.status) {
                        Status.SUCCESS -> res.data?.let { summary ->
                            _uiState.update { it.copy(summary = summary) }
                        }

                        Status.FAILURE -> Toast.show(
                            ToastData(
                                res.message ?: "An error occurred",
                                ToastType.Error
                            )
                        )

                        Status.LOADING -> {}
                    }
                }
            }

            networkRepository.listOnlinePayments(
                limit = pageSize,
                offset = 0,
            ).collect { res ->
                when (res.status) {
                    Status.SUCCESS -> res.data?.let { data ->
                        _uiState.update {
                            // The first page replaces the whole list instead of appending to it.
                            it.copy(
                                payments = data.payments,
                                isLoading = false,
                                canLoadMore = data.payments.size >= pageSize,
                            )
                        }
                    }

                    // Unlike a summary failure, this shows no toast. It clears only the flag and
                    // leaves the previous list and canLoadMore as they were.
                    Status.FAILURE -> _uiState.update { it.copy(isLoading = false) }
                    Status.LOADING -> {}
                }
            }
        }
    }
}
