package ui.studentApp.home

import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector

/** Sink for [unregisterTokenFor]'s DataState flow — drains the call without reacting. */
internal object UnregisterTokenCollector : FlowCollector<DataState<Boolean>> {
    /**
     * Every state, failures included, is discarded; callers only await completion.
     */
    override suspend fun emit(value: DataState<Boolean>) = Unit
}
