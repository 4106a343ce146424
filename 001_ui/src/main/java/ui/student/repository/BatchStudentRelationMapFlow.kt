/*
 * Turns a flow of nullable relation entities into a flow of nullable domain relations, converting
 * each value as it is collected.
 */
package ui.student.repository

import data.domain.model.BatchStudentRelation
import data.domain.toDomain
import data.localDb.entity.BatchStudentRelationEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class BatchStudentRelationMapFlow(
    private val upstream: Flow<BatchStudentRelationEntity?>,
) : Flow<BatchStudentRelation?> {
    override suspend fun collect(collector: FlowCollector<BatchStudentRelation?>) {
        // A null entity is passed on as null. Each emit suspends until the downstream collector
        // has handled the value.
        upstream.collect { entity -> collector.emit(entity?.toDomain()) }
    }
}
