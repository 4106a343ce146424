/*
 * Receives boolean data states and ignores each one, whatever its status.
 */
package ui.home

import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector

object StartFlagCollector2 : FlowCollector<DataState<Boolean>> {
    override suspend fun emit(value: DataState<Boolean>) {
    }
}
