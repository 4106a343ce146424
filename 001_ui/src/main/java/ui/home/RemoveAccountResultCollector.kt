package ui.home

import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector

/** The result of a removal is not shown; the account is removed either way. */
object RemoveAccountResultCollector : FlowCollector<DataState<Boolean>> {
    /**
     * Every state, including failure, is ignored.
     */
    override suspend fun emit(value: DataState<Boolean>) = Unit
}
