/*
 * Forwards each non-null batch id from a flow to the view model's interActor.
 */
package ui.revenue.dues

import kotlinx.coroutines.flow.FlowCollector
import ui.home.ListBatchRequest

class BatchIdCollector(private val viewModel: DuesViewModel): FlowCollector<Int?> {
    override suspend fun emit(id: Int?) {
        if (id == null) return
        // The shared dues request is cleared before setBatch runs.
        ListBatchRequest.dues.value = null
        viewModel.interActor.setBatch(id)
    }
}
