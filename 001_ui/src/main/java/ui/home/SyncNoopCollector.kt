/*
 * Discards each sync progress state, so collecting only runs the upstream flow.
 */
package ui.home

import data.network.DataState
import data.network.dto.SyncProgressInfo
import kotlinx.coroutines.flow.FlowCollector

object SyncNoopCollector : FlowCollector<DataState<SyncProgressInfo>> {
    override suspend fun emit(value: DataState<SyncProgressInfo>) {}
}
