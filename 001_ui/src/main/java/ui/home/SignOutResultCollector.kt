package ui.home

import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector

/** The result of a sign-out is not shown here. */
object SignOutResultCollector : FlowCollector<DataState<Boolean>> {
    /**
     * Every state, success or failure, is discarded.
     */
    override suspend fun emit(value: DataState<Boolean>) = Unit
}
