package ui.student.repository

import data.network.DataState
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector

/** Collector for deleteInstallmentById that ignores every result. */
internal object DeleteInstallmentResultCollector : FlowCollector<DataState<UpsertData>> {
    /**
     * One stateless instance serves every collection, and every emitted value is discarded.
     */
    override suspend fun emit(value: DataState<UpsertData>) = Unit
}
