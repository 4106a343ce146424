/*
 * Turns each emitted PaymentRow list into HomePayment values via HomeRepository's toPayment and
 * emits the mapped list downstream.
 */
package ui.home.repository

import data.localDb.dao.PaymentRow
import kotlinx.coroutines.flow.FlowCollector
import ui.home.model.HomePayment

class CollectInputsMap4Collector<T>(
    private val collector: FlowCollector<List<HomePayment>>,
    private val repository: HomeRepository
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // with(repository) brings the member extension toPayment into scope.
    collector.emit((value as List<PaymentRow>).map { with(repository) { it.toPayment() } })
  }
}
