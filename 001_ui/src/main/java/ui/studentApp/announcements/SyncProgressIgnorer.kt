package ui.studentApp.announcements

import data.network.DataState
import data.network.dto.SyncProgressInfo
import kotlinx.coroutines.flow.FlowCollector

// Sync progress updates are collected but not used
private object SyncProgressIgnorer : FlowCollector<DataState<SyncProgressInfo>> {
    /**
     * Every status, failures included, is dropped without any effect.
     */
    override suspend fun emit(dataState: DataState<SyncProgressInfo>) = Unit
}
