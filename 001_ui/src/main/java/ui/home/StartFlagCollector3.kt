/*
 * Accepts boolean data states and drops every value, changing no state.
 */
package ui.home

import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector

object StartFlagCollector3 : FlowCollector<DataState<Boolean>> {
    override suspend fun emit(value: DataState<Boolean>) {
    }
}
