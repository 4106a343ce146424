/*
 * Receives staff validity results and discards them without changing any state.
 */
package ui.home

import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector

object StaffValidityCollector : FlowCollector<DataState<Boolean>> {
    override suspend fun emit(value: DataState<Boolean>) {
    }
}
