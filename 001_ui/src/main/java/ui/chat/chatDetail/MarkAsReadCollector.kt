/*
 * Drains mark-as-read flows and discards every emitted state, failures included.
 */
package ui.chat.chatDetail

import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector

object MarkAsReadCollector : FlowCollector<DataState<Boolean>> {
    override suspend fun emit(it: DataState<Boolean>) {
    }
}
