/*
 * Holds the online payment list state and sorts each payment into a status filter using its status
 * and settlement strings. The filtered list and the per-filter counts are both recomputed from
 * payments on every read.
 */
package ui.onlinePayment

import repository.OnlinePaymentListItem
import repository.OnlinePaymentSummaryResponse

data class OnlinePaymentListUiState(
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val canLoadMore: Boolean = false,
    val summary: OnlinePaymentSummaryResponse? = null,
    val payments: List<OnlinePaymentListItem> = emptyList(),
    val filteredStudentId: Int? = null,
    val selectedStatus: PaymentStatusFilter = PaymentStatusFilter.Captured,
    val chartMonth: String = "",
    val chartEntries: List<Double> = emptyList(),
    val chartTotal: Double = 0.0
) {
    val filteredPayments: List<OnlinePaymentListItem>
        get() = payments.filter { it.matchesFilter(selectedStatus) }

    fun countFor(filter: PaymentStatusFilter) = payments.count { it.matchesFilter(filter) }

    private fun OnlinePaymentListItem.matchesFilter(filter: PaymentStatusFilter) = when (filter) {
        PaymentStatusFilter.Pending -> status == "pending"
        // A captured payment falls under Captured or Settled, never both: once settlementStatus is
        // "settled" it leaves Captured for Settled.
        PaymentStatusFilter.Captured -> status == "captured" && settlementStatus != "settled"
        // Expired payments are grouped with failed ones.
        PaymentStatusFilter.Failed -> status == "failed" || status == "expired"
        PaymentStatusFilter.Settled -> settlementStatus == "settled"
    }
}
