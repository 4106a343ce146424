/*
 * Takes boolean data states and discards them all, whatever their status.
 */
package ui.home

import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector

object StartFlagCollector4 : FlowCollector<DataState<Boolean>> {
    override suspend fun emit(value: DataState<Boolean>) {
    }
}
