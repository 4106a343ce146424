/*
 * Maps JoinBatchUiState emissions to batchId by wrapping each downstream collector in
 * JoinBatchViewModelMapCollector on collect.
 */
package ui.enrol

import kotlinx.coroutines.flow.Flow

internal class JoinBatchViewModelMapFlow(private val upstream: Flow<JoinBatchUiState>) : kotlinx.coroutines.flow.Flow<Int?> { override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Int?>) { upstream.collect(
    JoinBatchViewModelMapCollector(collector)
) } }
