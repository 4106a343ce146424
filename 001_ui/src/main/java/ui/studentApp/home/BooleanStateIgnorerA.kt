/*
 * Discards every boolean DataState emitted to it; emit does nothing.
 */
package ui.studentApp.home

import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector

internal object BooleanStateIgnorerA : FlowCollector<DataState<Boolean>> {
    override suspend fun emit(value: DataState<Boolean>) {}
}
