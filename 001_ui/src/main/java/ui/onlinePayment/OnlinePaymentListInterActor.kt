/*
 * Extends the base interactor with payment list actions: refresh, status filtering, loading more
 * items, and moving the chart month by a delta.
 */
package ui.onlinePayment

import utils.BaseInterActor

interface OnlinePaymentListInterActor : BaseInterActor {
    fun refresh()
    fun onStatusFilter(filter: PaymentStatusFilter)
    fun loadMore()
    fun changeChartMonth(delta: Int)
}
