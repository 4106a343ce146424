/*
 * Consumes conversation-list data states and discards each one, so collecting with it only drives
 * the flow.
 */
package ui.chat.chatDetail

import data.localDb.entity.ConversationEntity
import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector

/** Collector that ignores every emitted state. */
private object NoOpStateCollector : FlowCollector<DataState<out List<ConversationEntity>>> {
    override suspend fun emit(value: DataState<out List<ConversationEntity>>) = Unit
}
