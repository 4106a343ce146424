/*
 * Collects live sync progress states and discards every one, including failures, without touching
 * session state.
 */
package ui.home

import data.network.DataState
import data.network.dto.SyncProgressInfo
import kotlinx.coroutines.flow.FlowCollector

object LiveSyncCollector : FlowCollector<DataState<SyncProgressInfo>> {
    override suspend fun emit(value: DataState<SyncProgressInfo>) {
    }
}
