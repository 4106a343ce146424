/*
 * Passes only the batchId of each JoinBatchUiState on to the downstream Int? collector.
 */
package ui.enrol

internal class JoinBatchViewModelMapCollector(private val downstream: kotlinx.coroutines.flow.FlowCollector<Int?>) : kotlinx.coroutines.flow.FlowCollector<JoinBatchUiState> { override suspend fun emit(value: JoinBatchUiState) { downstream.emit(value.batchId) } }
