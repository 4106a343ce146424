/*
 * Provides a collector that lets the delete flow run to completion while discarding what it emits.
 */
package ui.student.repository

import data.network.DataState
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector

/** Collector for deleteFeeStudentRelationByFeeStudentRelationId that ignores every result. */
internal object DeleteFeeStudentRelationResultCollector : FlowCollector<DataState<UpsertData>> {
    /**
     * Returns normally, so collection continues through every emission.
     */
    override suspend fun emit(value: DataState<UpsertData>) = Unit
}
