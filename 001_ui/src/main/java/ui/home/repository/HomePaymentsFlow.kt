/*
 * Exposes PaymentRow lists as HomePayment lists by collecting the upstream through
 * CollectInputsMap4Collector, which uses the repository for each conversion.
 */
package ui.home.repository

import data.localDb.dao.PaymentRow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ui.home.model.HomePayment

class HomePaymentsFlow(
    private val flow: Flow<List<PaymentRow>>,
    private val repository: HomeRepository
) : Flow<List<HomePayment>> {
  override suspend fun collect(collector: FlowCollector<List<HomePayment>>) {
    flow.collect(CollectInputsMap4Collector(collector, repository))
  }
}
